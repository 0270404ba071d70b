/*
 * LoadingView variant whose only change is that getColorId returns the colorSdkPrimary colour
 * resource. Its three constructors pass straight through to the base class.
 */
package com.syrania.battery.view;

import android.content.Context;
import android.util.AttributeSet;

import com.syrania.battery.R;

public class LoadingBlueView
  extends LoadingView
{
  public LoadingBlueView(Context context)
  {
    super(context);
  }
  
  public LoadingBlueView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public LoadingBlueView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }
  
  @Override
  protected int getColorId()
  {
    return R.color.colorSdkPrimary;
  }
}
