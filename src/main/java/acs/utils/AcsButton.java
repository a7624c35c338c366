package acs.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Boton que muestra cuando esta ocupado: mientras carga cambia su texto por "..." y no se puede
 * presionar.
 */
public class AcsButton extends Button {

    private CharSequence mText;

    public AcsButton(Context ctx) {
        super(ctx);
    }

    public AcsButton(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    public void setLoading() {
        // Guarda el texto para devolverlo en hideLoading.
        mText = getText();
        setText("...");
        setEnabled(false);
    }

    public void hideLoading() {
        setText(mText);
        setEnabled(true);
    }

    public void setBgColor(int color) {
        setBackgroundColor(color);
    }
}
