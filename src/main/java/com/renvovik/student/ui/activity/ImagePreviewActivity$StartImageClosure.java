/*
 * Closure that resumes the launch that animates an image into the preview. run ignores its own
 * argument and unpacks the state array, in the order startPreviewWithImageDebugLog fills it, into
 * a call to startPreviewWithImage; it returns null.
 */
package com.renvovik.student.ui.activity;

import android.content.Context;
import android.widget.ImageView;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ImagePreviewActivity$StartImageClosure extends AroundClosure {
   public ImagePreviewActivity$StartImageClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      ImagePreviewActivity.startPreviewWithImage((Context)state[0], (ArrayList)state[1], Conversions.intValue(state[2]), (ImageView)state[3], (JoinPoint)state[4]);
      return null;
   }
}
