/*
 * Reports the outcome of the password update to the original caller through the owning manager's
 * generic reporter, so a failure carries an empty code.
 */
package auth.firebase;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class ReauthUpdatePasswordListener implements OnCompleteListener {

    final ReauthUpdatePasswordCallback owner;

    ReauthUpdatePasswordListener(ReauthUpdatePasswordCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Task task) {
        owner.authManager.onTaskComplete(task,owner.callback);
    }
}
