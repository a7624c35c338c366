/*
 * Drives the vehicle screen end to end. send opens the command list, picks a command by its text,
 * and fills the captcha dialog with the shown code or a wrong one. Each test then checks what the
 * test server received under api/VehicleCommand and the dialog message the app showed.
 */
package com.galvabex.gpstracking;

import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galvabex.gpstracking.activities.ActivityMain;
import com.galvabex.gpstracking.models.Vehicle;
import com.galvabex.gpstracking.utils.Nav;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A command goes out only after the captcha is answered right.
 */
public class CommandTest extends AppTestBase {

    /** Picks the command on the vehicle screen and answers the captcha, rightly or not. */
    private static void send(View screen, String command, boolean rightAnswer) {
        screen.findViewById(R.id.send_command).performClick();
        idleFor(10);
        MaterialDialog commands = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The row is found by the command's index in the dialog's items, so the rows are expected
        // to be in item order.
        commands.getRecyclerView().getChildAt(commands.getItems().indexOf(command)).performClick();
        idleFor(10);
        MaterialDialog captcha = (MaterialDialog) ShadowDialog.getLatestDialog();
        String code = captcha.getContentView().getText().toString();
        // Appending "1" gives a five-digit answer, which never equals the four-digit code.
        captcha.getInputEditText().setText(rightAnswer ? code : code + "1");
        captcha.getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void aRightAnswerSendsTheCommandAndShowsTheReply() throws Exception {
        View screen = openVehicle(openMain(), 0);
        send(screen, "Encendido", true);
        // Waits for the button to be enabled again before reading what the server got.
        await(() -> screen.findViewById(R.id.send_command).isEnabled());
        // "Encendido" goes out as cmd ENGON.
        assertEquals("ENGON", server.received("api", "VehicleCommand").get(0).get("cmd"));
        assertEquals("Comando ENGON enviado a Camión Volvo 01", dialogMessage());
    }

    @Test
    public void aWrongAnswerSendsNothing() throws Exception {
        View screen = openVehicle(openMain(), 0);
        send(screen, "Posición", false);
        // Lets real and looper time pass, so a request, had one been sent, would have reached the
        // server before the check.
        Thread.sleep(200);
        idleFor(100);
        assertEquals("El código no es correcto", dialogMessage());
        assertTrue(server.received("api", "VehicleCommand").isEmpty());
        assertTrue(screen.findViewById(R.id.send_command).isEnabled());
    }

    @Test
    public void aFailedCommandAsksToTryAgain() throws Exception {
        ActivityMain main = openMain();
        // A vehicle parsed from JSON instead of tapped in the list, and opened through
        // Nav.vehicle. "Apagado" still sends ENGOFF, and the app is expected to show the try-again
        // message.
        Vehicle other = new Gson().fromJson("{'ID':'9999','Name':'Ajeno','Date':'2026/01/01 00:00:00','Latitude':0,'Longitude':0}", Vehicle.class);
        Nav.vehicle(main, other);
        idleFor(100);
        View screen = screen(main);
        send(screen, "Apagado", true);
        await(() -> screen.findViewById(R.id.send_command).isEnabled());
        assertEquals("ENGOFF", server.received("api", "VehicleCommand").get(0).get("cmd"));
        assertEquals(main.getString(R.string.was_error_try), dialogMessage());
    }
}
