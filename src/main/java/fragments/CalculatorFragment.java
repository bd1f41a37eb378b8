package fragments;

import androidx.fragment.app.Fragment;

/** The calculator that the app shows in calculator mode; entering the code opens the app (a shell until the "Access gate screens" issue). */
public class CalculatorFragment extends Fragment {
    /** Told of each code entered on the calculator. */
    public interface Listener {
        void onCalculatorCodeEntered(String code);
    }

    private Listener listener;

    public static CalculatorFragment newInstance() {
        return new CalculatorFragment();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
