/*
 * Toolbar built by inflating common_toolbar into itself, with a back area, a title shown as text
 * or as an image, and two image buttons. Each tap goes through onClick to the listener set for
 * that control, along with one of the MENU_ ids. When no navigation listener is set, the back area
 * finishes the hosting Activity instead. The setters use child views that are found during
 * inflation, so they work only after onFinishInflate has run.
 */
package com.syrania.battery.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrania.battery.R;

public class CommonToolbar extends RelativeLayout implements View.OnClickListener {

	/**
	 * These ids are passed to MenuClickListener so that one listener can tell the controls apart.
	 */
	public static final int MENU_NAVIGATION = 0x0;
	public static final int MENU_FIRST_OPTION = 0x01;
	public static final int MENU_SEC_OPTION = 0x02;

	private MenuClickListener mListener;
	private MenuClickListener mOptionListener;
	private MenuClickListener mSecOptionListener;
	private ImageView mNavigationImg;
	private ImageButton mOptionImg;
	private int mMenuWidth;

	private View mNavigationView;
	private ImageButton mOption2Img;
	private TextView mNavitationTitle;
	private ImageView mTitleImg;

	public interface MenuClickListener {
		void onMenuClick(View view, int menuId);
	}

	public CommonToolbar(Context context) {
		this(context, null);
	}

	public CommonToolbar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CommonToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		mMenuWidth = context.getResources().getDimensionPixelSize(R.dimen.ic_toolbar_width);

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// onFinishInflate runs only when this toolbar is itself inflated from a layout. When the
		// toolbar is built in code, its child views stay null.
		LayoutInflater.from(getContext()).inflate(R.layout.common_toolbar, this);

		mNavigationView = findViewById(R.id.ct_back_rl);
		mNavigationView.setOnClickListener(this);
		mNavigationImg = findViewById(R.id.ct_back_arrow_iv);

		mOptionImg = findViewById(R.id.ct_option_iv1);
		mOptionImg.setOnClickListener(this);

		mOption2Img = findViewById(R.id.ct_option_iv2);
		mOption2Img.setOnClickListener(this);
		
		mNavitationTitle = findViewById(R.id.ct_navitation_title_tv);
		mTitleImg = findViewById(R.id.ct_navig_titl_iv);
		
		// This runs after inflation, so it replaces any background given by the layout attributes.
		setBackgroundResource(R.color.colorPrimary);
	}

	public void setNavigationClickListener(MenuClickListener mClickListener) {
		mListener = mClickListener;
	}

	public void setNavigationLogoResource(int resId) {
		mNavigationImg.setImageResource(resId);
	}

	public void setOptionMenuVisible(boolean visible) {
		// INVISIBLE keeps the first option's space in the layout. The second option below uses
		// GONE and frees its space.
		mOptionImg.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public void setOptionMenuClickable(boolean clickable) {
		mOptionImg.setClickable(clickable);
	}

	public void setOptionClickListener(MenuClickListener mOptionListener) {
		this.mOptionListener = mOptionListener;
	}

	public void setOptionMenuResource(int resId) {
		mOptionImg.setImageResource(resId);
	}

	public void setSecOptionClickListener(MenuClickListener mSecOptionListener) {
		this.mSecOptionListener = mSecOptionListener;
	}

	public void setSecOptionMenuResource(int resId) {
		mOption2Img.setImageResource(resId);
	}

	public void setSecOptionMenuVisible(boolean visible) {
		mOption2Img.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.ct_back_rl :
				if (mListener != null) {
					mListener.onMenuClick(view, MENU_NAVIGATION);
				} else {
					Context context = getContext();
					// With no listener set, a back tap closes the screen only when the context is
					// an Activity; for any other context it does nothing.
					if (context instanceof Activity) {
						((Activity) context).finish();
					}
				}
				break;
			case R.id.ct_option_iv1 :
				if (mOptionListener != null) {
					mOptionListener.onMenuClick(view, MENU_FIRST_OPTION);
				}
				break;
			case R.id.ct_option_iv2 :
				if (mSecOptionListener != null) {
					mSecOptionListener.onMenuClick(view, MENU_SEC_OPTION);
				}
				break;
			default :
				break;
		}
	}

	public void setTitle(String title) {
		mNavitationTitle.setText(title);
	}

	/**
	 * The string resource is resolved here, so an unknown id throws Resources.NotFoundException.
	 */
	public void setTitle(int titleId) {
		mNavitationTitle.setText(getResources().getString(titleId));
	}

	/**
	 * The title image and the title text are shown one at a time: enabling the image hides the
	 * text, and disabling it does the reverse.
	 */
	public void setTitleImageEnable(boolean enable) {
		if (enable) {
			mTitleImg.setVisibility(View.VISIBLE);
			mNavitationTitle.setVisibility(View.GONE);
		} else {
			mTitleImg.setVisibility(View.GONE);
			mNavitationTitle.setVisibility(View.VISIBLE);
		}
	}
	
	public void setNavigationTitleIvSource(int resId){
		mTitleImg.setImageResource(resId);
		
	}
	
}
