/*
 * Title bar callback for MyServiceActivity: the left button finishes the activity and the right
 * button does nothing.
 */
package com.belbeto.activity.my;

import com.belbeto.widget.title.TitleBar;

class MyServiceCloseListener implements TitleBar.TitleCallback
{
  final MyServiceActivity activity;

  MyServiceCloseListener(MyServiceActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onLeftClick()
  {
    this.activity.finish();
  }

  @Override
  public void onRightClick()
  {
  }
}
