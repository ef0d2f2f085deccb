/*
 * Closure that resumes the launch with thumbnails and full images. run unpacks the six-slot state
 * array filled by startPreviewWithSmallImagesDebugLog, unboxes slot 3 back to the int index, calls
 * startPreviewWithSmallImages and returns null.
 */
package com.renvovik.student.ui.activity;

import android.content.Context;
import android.widget.ImageView;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ImagePreviewActivity$StartSmallImagesClosure extends AroundClosure {
   public ImagePreviewActivity$StartSmallImagesClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      ImagePreviewActivity.startPreviewWithSmallImages((Context)state[0], (ArrayList)state[1], (ArrayList)state[2], Conversions.intValue(state[3]), (ImageView)state[4], (JoinPoint)state[5]);
      return null;
   }
}
