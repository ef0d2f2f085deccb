/*
 * Closure that resumes the plain preview launch. run ignores its own argument, unpacks context,
 * URL list, boxed index and join point from the array startPreviewDebugLog fills, and calls
 * startPreview.
 */
package com.renvovik.student.ui.activity;

import android.content.Context;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ImagePreviewActivity$StartPreviewClosure extends AroundClosure {
   public ImagePreviewActivity$StartPreviewClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      ImagePreviewActivity.startPreview((Context)state[0], (ArrayList)state[1], Conversions.intValue(state[2]), (JoinPoint)state[3]);
      return null;
   }
}
