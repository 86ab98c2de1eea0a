/*
 * Shows a dialog offering free coins: one button opens the SDK's incentive app wall with a "COIN"
 * reward, and the other dismisses the dialog.
 */
package minecraft.com.minecraftcatalog.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.telveza.ads.SDKManager;

import minecraft.com.minecraftcatalog.R;

public class NoCoinsDialog {
  private static AlertDialog alert;

  public static void showDialog(final Context context) {
    // Each call builds a new dialog and replaces the static reference without dismissing one
    // already shown.
    alert = new AlertDialog.Builder(context, R.style.Base_Theme_AppCompat_Dialog_Alert).create();
    alert.setView(getView(context, alert));
    alert.show();
  }

  private static View getView(final Context context, final AlertDialog dialog) {
    View view = View.inflate(context, R.layout.dialog_no_coins, null);

    view.findViewById(R.id.button_get_coins).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The dialog stays open while the app wall is shown.
        SDKManager.showIncentAppWall(context, false, "Get free coins", false, "COIN", 1);
      }
    });
    view.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
      }
    });

    return view;
  }
}
