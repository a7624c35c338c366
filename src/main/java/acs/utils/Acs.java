package acs.utils;

import android.content.Context;

/**
 * Utilidades de medidas.
 */
public class Acs {

    /**
     * Convierte dp a pixeles con la densidad de la pantalla.
     */
    public static int px(Context ctx, int dp) {
        return Math.round(dp * ctx.getResources().getDisplayMetrics().density);
    }
}
