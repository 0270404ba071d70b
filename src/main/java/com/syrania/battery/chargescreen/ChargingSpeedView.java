/*
 * Drives a three-stage charging-speed indicator made of three icons with glow overlays, two
 * connecting lines and three labels, all looked up in the constructor. Each show method checks
 * DaemonService.isRunning. When the daemon is not running, the icons go back to their plain
 * images, the glows hide and any blink stops. When it is running, the stages up to the current one
 * show their done images, the lines up to it take the active color, and the current stage's glow
 * blinks. At most one blink animator exists at a time, held in blinkAnimator, and release stops
 * it.
 */
package com.syrania.battery.chargescreen;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.battery.R;
import com.syrania.battery.service.DaemonService;

public final class ChargingSpeedView
{
  private static int normalLineColor = Color.WHITE;
  /**
   * Lines are white by default and switch to this color for each stage reached while the daemon
   * runs.
   */
  private static int activeLineColor = Color.parseColor("#2dbbd7");
  private ImageView speedImage1;
  private ImageView speedImage2;
  private ImageView speedImage3;
  private ImageView speedGlow1;
  private ImageView speedGlow2;
  private ImageView speedGlow3;
  private View chargeLine1;
  private View chargeLine2;
  private TextView speedText1;
  private TextView speedText2;
  private TextView speedText3;
  /**
   * The glow animation now running, or null, and startBlink and stopBlink keep at most one alive.
   */
  private ObjectAnimator blinkAnimator;
  
  /**
   * The view must contain all eleven ids below, and each findViewById result is cast without a
   * check.
   */
  public ChargingSpeedView(View view)
  {
    this.speedImage1 = ((ImageView)view.findViewById(R.id.cs_speed_img_1));
    this.speedImage2 = ((ImageView)view.findViewById(R.id.cs_speed_img_2));
    this.speedImage3 = ((ImageView)view.findViewById(R.id.cs_speed_img_3));
    this.speedGlow1 = ((ImageView)view.findViewById(R.id.cs_speed_img_1_g));
    this.speedGlow2 = ((ImageView)view.findViewById(R.id.cs_speed_img_2_g));
    this.speedGlow3 = ((ImageView)view.findViewById(R.id.cs_speed_img_3_g));
    this.chargeLine1 = view.findViewById(R.id.cs_charge_line_1);
    this.chargeLine2 = view.findViewById(R.id.cs_charge_line_2);
    this.speedText1 = ((TextView)view.findViewById(R.id.cs_text_1));
    this.speedText2 = ((TextView)view.findViewById(R.id.cs_text_2));
    this.speedText3 = ((TextView)view.findViewById(R.id.cs_text_3));
  }
  
  /**
   * Callers pass 0.5 to dim a stage's icon, line or label and 1.0 to show it in full.
   */
  private void setAlphas(float image1Alpha, float image2Alpha, float image3Alpha, float line1Alpha, float line2Alpha, float text1Alpha, float text2Alpha, float text3Alpha)
  {
    this.speedImage1.setAlpha(1.0F);
    this.speedImage2.setAlpha(image2Alpha);
    this.speedImage3.setAlpha(image3Alpha);
    this.chargeLine1.setAlpha(line1Alpha);
    this.chargeLine2.setAlpha(line2Alpha);
    this.speedText1.setAlpha(1.0F);
    this.speedText2.setAlpha(text2Alpha);
    this.speedText3.setAlpha(text3Alpha);
  }
  
  private void startBlink(ImageView imageView)
  {
    // Returns early when this view is already blinking, so repeated calls for the same stage don't
    // restart the fade from zero.
    if ((this.blinkAnimator != null) && (this.blinkAnimator.getTarget() == imageView)) {
      return;
    }
    // Stops the previous stage's glow before a new one starts.
    stopBlink();
    // Alpha goes 0 to 1 to 0 in each 3440 ms cycle, so the glow fades in and out once per cycle.
    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(imageView, PropertyValuesHolder.ofFloat(View.ALPHA, 0.0F, 1.0F, 0.0F));
    animator.setDuration(3440L);
    // Runs until stopBlink.
    animator.setRepeatMode(ValueAnimator.REVERSE);
    // The keyframes are symmetric, so REVERSE gives the same fade on every repeat.
    animator.setRepeatCount(ValueAnimator.INFINITE);
    animator.start();
    this.blinkAnimator = animator;
  }
  
  /**
   * Cancel and end are guarded one by one, so a failure in one still lets the other run, and the
   * field is cleared in every case.
   */
  private void stopBlink()
  {
    if (this.blinkAnimator != null)
    {
      try { this.blinkAnimator.cancel(); } catch (Throwable ignored) {}
      try { this.blinkAnimator.end(); } catch (Throwable ignored) {}
      this.blinkAnimator = null;
    }
  }
  
  public final void release()
  {
    stopBlink();
  }
  
  /**
   * First stage. Without the daemon, stages two and three and both lines dim to 0.5. With it,
   * stage one shows its done image and its glow blinks.
   */
  public final void showDaemonStatus()
  {
    if (!DaemonService.isRunning())
    {
      setAlphas(1.0F, 0.5F, 0.5F, 0.5F, 0.5F, 1.0F, 0.5F, 0.5F);
      this.speedImage1.setImageResource(R.mipmap.ic_charge_speed1);
      this.speedImage2.setImageResource(R.mipmap.ic_charge_speed2);
      this.speedImage3.setImageResource(R.mipmap.ic_charge_speed3);
      // INVISIBLE keeps the layout space.
      this.speedGlow1.setVisibility(View.INVISIBLE);
      this.speedGlow2.setVisibility(View.INVISIBLE);
      this.speedGlow3.setVisibility(View.INVISIBLE);
      stopBlink();
    }
    else
    {
      setAlphas(1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F);
      this.speedImage1.setImageResource(R.mipmap.ic_charge_speed1_done);
      this.speedImage2.setImageResource(R.mipmap.ic_charge_speed2);
      this.speedImage3.setImageResource(R.mipmap.ic_charge_speed3);
      this.speedGlow1.setVisibility(View.VISIBLE);
      this.speedGlow2.setVisibility(View.INVISIBLE);
      this.speedGlow3.setVisibility(View.INVISIBLE);
      startBlink(this.speedGlow1);
    }
    // Both branches leave the two lines white at this stage.
    this.chargeLine1.setBackgroundColor(normalLineColor);
    this.chargeLine2.setBackgroundColor(normalLineColor);
  }
  
  /**
   * Second stage. Without the daemon, only stage three and the second line dim. With it, stages
   * one and two show done, the first line turns active and the second glow blinks.
   */
  public final void showSecondStage()
  {
    if (!DaemonService.isRunning())
    {
      setAlphas(1.0F, 1.0F, 0.5F, 1.0F, 0.5F, 1.0F, 1.0F, 0.5F);
      this.speedImage1.setImageResource(R.mipmap.ic_charge_speed1);
      this.speedImage2.setImageResource(R.mipmap.ic_charge_speed2);
      this.speedImage3.setImageResource(R.mipmap.ic_charge_speed3);
      this.speedGlow1.setVisibility(View.INVISIBLE);
      this.speedGlow2.setVisibility(View.INVISIBLE);
      this.speedGlow3.setVisibility(View.INVISIBLE);
      stopBlink();
      this.chargeLine1.setBackgroundColor(normalLineColor);
      this.chargeLine2.setBackgroundColor(normalLineColor);
      return;
    }
    setAlphas(1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F);
    this.speedImage1.setImageResource(R.mipmap.ic_charge_speed1_done);
    this.speedImage2.setImageResource(R.mipmap.ic_charge_speed2_done);
    this.speedImage3.setImageResource(R.mipmap.ic_charge_speed3);
    this.speedGlow1.setVisibility(View.INVISIBLE);
    this.speedGlow2.setVisibility(View.VISIBLE);
    this.speedGlow3.setVisibility(View.INVISIBLE);
    startBlink(this.speedGlow2);
    this.chargeLine1.setBackgroundColor(activeLineColor);
    this.chargeLine2.setBackgroundColor(normalLineColor);
  }
  
  /**
   * Third stage. Nothing is dimmed in either branch. Without the daemon, icons and lines go back
   * to plain. With it, all three icons show done, both lines turn active and the third glow
   * blinks.
   */
  public final void showThirdStage()
  {
    // Set before the branch because neither state dims anything at this stage.
    setAlphas(1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F);
    if (!DaemonService.isRunning())
    {
      this.speedImage1.setImageResource(R.mipmap.ic_charge_speed1);
      this.speedImage2.setImageResource(R.mipmap.ic_charge_speed2);
      this.speedImage3.setImageResource(R.mipmap.ic_charge_speed3);
      this.speedGlow1.setVisibility(View.INVISIBLE);
      this.speedGlow2.setVisibility(View.INVISIBLE);
      this.speedGlow3.setVisibility(View.INVISIBLE);
      stopBlink();
      this.chargeLine1.setBackgroundColor(normalLineColor);
      this.chargeLine2.setBackgroundColor(normalLineColor);
      return;
    }
    this.speedImage1.setImageResource(R.mipmap.ic_charge_speed1_done);
    this.speedImage2.setImageResource(R.mipmap.ic_charge_speed2_done);
    this.speedImage3.setImageResource(R.mipmap.ic_charge_speed3_done);
    this.speedGlow1.setVisibility(View.INVISIBLE);
    this.speedGlow2.setVisibility(View.INVISIBLE);
    this.speedGlow3.setVisibility(View.VISIBLE);
    startBlink(this.speedGlow3);
    this.chargeLine1.setBackgroundColor(activeLineColor);
    this.chargeLine2.setBackgroundColor(activeLineColor);
  }
}
