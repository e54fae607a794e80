/*
 * Declares one method, refreshMain, which takes no arguments and returns nothing.
 */
package cn.com.elrotor.mobile.wxhn.main.interfaces;

public interface IMainActivity {
    public void refreshMain();
}
