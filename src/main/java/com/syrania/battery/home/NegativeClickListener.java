/*
 * Click handler for the dialog's negative button: it runs the dialog's negative listener if one is
 * set, then dismisses the dialog in every case.
 */
package com.syrania.battery.home;

import android.view.View;

final class NegativeClickListener implements View.OnClickListener{
    final WheelPickerDialog dialog;

        NegativeClickListener(WheelPickerDialog dialog) {
                this.dialog = dialog;
        }

        @Override
        public final void onClick(View v) {
                if(dialog.negativeListener!= null) {
                        dialog.negativeListener.onClick(v);
                }
                dialog.dismiss();
        }

}
