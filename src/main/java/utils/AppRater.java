/*
 * Counts app launches in a private preferences file and shows a dialog that invites the user to
 * rate the app once both a launch count and a number of days since the first recorded launch are
 * reached. Callers chain the setters and then call init once per launch, since init reads minDays,
 * minLaunches and appTitle when it runs. Choosing to rate or choosing to decline sets a flag, and
 * every later init call then returns at once without counting.
 */
package utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

//Invita a calificar la app en la tienda tras un minimo de dias y de aperturas
public class AppRater {

    /**
     * Milliseconds in one day, 86,400,000. The L suffix makes the product a long, so minDays *
     * DIA_MS cannot overflow int.
     */
    private static final long DIA_MS = 24 * 60 * 60 * 1000L;

    private Context context;
    /**
     * Left at 0 unless set, and 0 lets the day check pass on the first launch.
     */
    private int minDays;
    /**
     * Left at 0 unless set, so with both minimums unset the dialog appears on the very first init.
     */
    private int minLaunches;
    private String appTitle;

    public AppRater(Context context) {
        this.context = context;
    }

    public AppRater setMinDays(int minDays) {
        this.minDays = minDays;
        return this;
    }

    public AppRater setMinLaunches(int minLaunches) {
        this.minLaunches = minLaunches;
        return this;
    }

    public AppRater setAppTitle(String appTitle) {
        this.appTitle = appTitle;
        return this;
    }

    // Cuenta una apertura y, si ya se cumplen los minimos, muestra la invitacion
    public void init() {

        // VistaPrincipalTest writes the same file name and the key primera_apertura directly, so
        // renaming either breaks those tests.
        final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);

        // Tras calificar o elegir "No, gracias" no se vuelve a preguntar
        if (prefs.getBoolean("no_mostrar", false)) {
            return;
        }

        // The count grows by one per init call until the flag is set. Choosing "Más tarde" leaves
        // the flag off, so the dialog comes back on every later launch.
        long aperturas = prefs.getLong("aperturas", 0) + 1;
        // Absent on the first call, so the current time becomes the first launch. Writing it back
        // on every call keeps that original value, because the stored value is read first.
        long primera_apertura = prefs.getLong("primera_apertura", System.currentTimeMillis());
        prefs.edit().putLong("aperturas", aperturas).putLong("primera_apertura", primera_apertura).apply();

        // Both limits are inclusive. With minLaunches 2 and minDays 1, the second launch qualifies
        // once 86,400,000 ms or more have passed since the first launch.
        if (aperturas >= minLaunches && System.currentTimeMillis() >= primera_apertura + minDays * DIA_MS) {

            DialogInterface.OnClickListener no_mostrar = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    // Shared by the positive and negative buttons, so both rating and declining
                    // stop all future prompts. The neutral button has a null listener and only
                    // closes the dialog.
                    prefs.edit().putBoolean("no_mostrar", true).apply();
                    if (id == DialogInterface.BUTTON_POSITIVE) {
                        // Opens the store page for this package; with package com.quatalia the
                        // link ends in id=com.quatalia.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constantes.URL_TIENDA + context.getPackageName())));
                    }
                }
            };

            // Showing an AlertDialog needs a context that can host a window, such as an Activity.
            new AlertDialog.Builder(context)
                    .setTitle(appTitle)
                    .setMessage("Si te gusta " + appTitle + ", tómate un momento para calificarla en la tienda. ¡Gracias por tu apoyo!")
                    .setPositiveButton("Calificar", no_mostrar)
                    .setNeutralButton("Más tarde", null)
                    .setNegativeButton("No, gracias", no_mostrar)
                    .show();
        }
    }
}
