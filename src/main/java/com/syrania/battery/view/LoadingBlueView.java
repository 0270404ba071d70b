package com.syrania.battery.view;

import android.content.Context;
import android.util.AttributeSet;

import com.syrania.battery.R;

/**
 * Same as LoadingView, except that getColorId returns colorSdkPrimary.
 */
public class LoadingBlueView
  extends LoadingView
{
  public LoadingBlueView(Context paramContext)
  {
    super(paramContext);
  }
  
  public LoadingBlueView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }
  
  public LoadingBlueView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }
  
  @Override
  protected int getColorId()
  {
    return R.color.colorSdkPrimary;
  }
}
