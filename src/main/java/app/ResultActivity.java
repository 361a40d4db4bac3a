/*
 * Main activity that also passes every activity result on to PayManager, after the normal
 * CocosActivity handling.
 */
package app;

import android.content.Intent;

import pay.bridge.PayManager;

public class ResultActivity extends MainActivity{

 @Override
 protected void onActivityResult(int requestCode, int resultCode, Intent data) {

  super.onActivityResult(requestCode, resultCode, data);

  PayManager.onActivityResult(requestCode, resultCode, data);
 }
}
