/*
 * Click handler for the dialog's positive button: it runs the dialog's positive listener if one is
 * set, then dismisses the dialog in every case.
 */
package com.syrania.battery.home;

import android.view.View;

final class PositiveClickListener implements View.OnClickListener{
    final WheelPickerDialog dialog;

        PositiveClickListener(WheelPickerDialog dialog) {
                this.dialog = dialog;
        }

        @Override
        public final void onClick(View v) {
                if(dialog.positiveListener!= null) {
                        dialog.positiveListener.onClick(v);
                }
                dialog.dismiss();
        }

}
