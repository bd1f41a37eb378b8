package fragments;

/** A content screen that tells which screen it is (the ids BaseDrawerActivity tracks). */
public interface IdentifiableFragment {
    /**
     * Each screen returns its own fixed number, such as 4 for the share page.
     */
    int getFragmentId();
}
