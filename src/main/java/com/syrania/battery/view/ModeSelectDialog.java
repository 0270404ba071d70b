/*
 * Dialog in the bt_dialog style that inflates mode_select_dialg, closes when touched outside, and
 * hands the inflated root view to the subclass's initContent.
 */
package com.syrania.battery.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.syrania.battery.R;

public abstract class ModeSelectDialog extends Dialog {
	
	protected Context context;
	
	public ModeSelectDialog(Context context) {
		this(context, R.style.bt_dialog);
	}
	
	
	private ModeSelectDialog(Context context, int theme) {
		super(context, R.style.bt_dialog);
		this.context = context;
		View view = LayoutInflater.from(this.context).inflate(R.layout.mode_select_dialg, null);
		this.setCanceledOnTouchOutside(true);
		setContentView(view);
		// initContent is called from this constructor, so subclass field initialisers have not yet
		// run when it executes.
		initContent(view);
		
	}

	public abstract void initContent(View view);
}
