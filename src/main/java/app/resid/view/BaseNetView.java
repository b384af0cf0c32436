package app.resid.view;

/**
 * A screen that shows a progress dialog while a request runs.
 */
public interface BaseNetView {
    void showDialog(String msg);

    void dismissDialog();
}
