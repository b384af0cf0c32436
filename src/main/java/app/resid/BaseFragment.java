package app.resid;

import androidx.fragment.app.Fragment;

import com.melrovex.calculator.stall.BaseActivity;

import app.message.MessageLogger;
import app.resid.view.BaseNetView;

/**
 * Base of the home screen's tabs: toasts, and the progress dialog of the activity that holds it.
 */
public class BaseFragment extends Fragment implements BaseNetView {

    public void showToast(String msg) {
        MessageLogger.INSTANCE.show(msg);
    }

    @Override
    public void showDialog(String msg) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showDialog(msg);
        }
    }

    @Override
    public void dismissDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissDialog();
        }
    }
}
