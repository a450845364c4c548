/*
 * Connects a LevelDialog to its layout: the constructor looks up three required ImageViews by ID
 * and stores them in the dialog's star fields, and unbind later clears those fields and the stored
 * target.
 */
package com.net.boost;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

public class LevelDialog_ViewBinding implements Unbinder {
  private LevelDialog target;

  @UiThread
  public LevelDialog_ViewBinding(LevelDialog target, View source) {
    this.target = target;

    target.star1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'star1'", ImageView.class);
    target.star2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'star2'", ImageView.class);
    target.star3 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imageView7, "field 'star3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelDialog target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.star1 = null;
    target.star2 = null;
    target.star3 = null;
  }
}
