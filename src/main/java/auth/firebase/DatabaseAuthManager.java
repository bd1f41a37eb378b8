/*
 * Backs the provider's data operations with the Firebase Realtime Database, starting from its root
 * reference, and inherits the account operations. Each operation first stores its caller's
 * callback in the inherited field and then acts only if a user is signed in. When nobody is signed
 * in, nothing is written, queried or deleted and the callback is not called. Results come back
 * asynchronously through notifySuccess, notifyData or notifyError. A DatabaseException thrown
 * while building a request is reported at once with an empty code.
 */
package auth.firebase;

import model.AuthCallback;
import model.DataCallback;
import model.ProviderData;

import access.AccessRequest;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.Iterator;
import java.util.Map;

public class DatabaseAuthManager extends AuthManager {

    private DatabaseReference getDatabase() {
        return FirebaseDatabase.getInstance().getReference();
    }

    //region implementation
    @Override
    public String writeData(final String path, String key, Map data, AuthCallback callback) {
        // Stays null when nobody is signed in, so callers get null for a skipped write.
        String result = null;
        setCompletionCallback(callback);

        if(isSignedIn()) {
            try {
                DatabaseReference reference = getDatabase().child(path);
                // a new key is generated when none is given
                if (key == null) {
                    // push() creates a new unique child key locally, before anything is written;
                    // that key is what the method returns.
                    key = reference.push().getKey();
                    result = key;
                } else {
                    result = key;
                    // setValue runs before updateChildren, so the map's entries are merged into
                    // the node after it has been set to the key string.
                    reference.child(key).setValue(key);
                }
                if(key!=null) {

                    // updateChildren merges: entries in data add or overwrite children of the node
                    // and leave the others in place. The method returns before this write
                    // finishes.
                    reference.child(key).updateChildren(data)
                            .addOnSuccessListener(
                                    new OnSuccessListener() {
                                        @Override
                                        public void onSuccess(Object o) {
                                            notifySuccess();
                                        }
                                    })
                            .addOnFailureListener(
                                    new OnFailureListener() {
                                        @Override
                                        public void onFailure(Exception e) {
                                            // Asynchronous failures report a null code, while the
                                            // catch below reports an empty one.
                                            notifyError(null, e.getMessage());
                                        }
                                    });

                }

            } catch (DatabaseException e) {
                notifyError("",e.getMessage());
            }
        }

        return result;
    }

    @Override
    public void queryData(String path,
                          String child,
                          String start,
                          String end,
                          boolean startIncluded,
                          DataCallback callback) {

        // The callback is set before the signed-in check, so even a skipped query replaces the
        // previous data callback.
        setDataCallback(callback);
        if(isSignedIn()) {
            try {
                DatabaseReference reference = getDatabase().child(path);
                Query query;
                // The two branches differ only in the bound calls applied to start and end.
                if(startIncluded) {
                    // Example: for child values "a", "b" and "c" with start "a" and end "c", these
                    // inclusive bounds return all three.
                    query = reference.orderByChild(child).startAt(start).endAt(end);
                } else {
                    // Exclusive bounds: the same example returns only "b".
                    query = reference.orderByChild(child).startAfter(start).endBefore(end);
                }

                // Reads the current matching data once; the listener is not kept for later
                // changes.
                query.addListenerForSingleValueEvent(
                        new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                ProviderData results = new ProviderData();
                                Iterator<DataSnapshot> iterator = dataSnapshot.getChildren().iterator();
                                while(iterator.hasNext()) {
                                    DataSnapshot childSnapshot = iterator.next();
                                    // Only children whose value is a map are kept, stored under
                                    // their own key; scalar children are skipped, so a query over
                                    // leaf values yields empty results.
                                    if(childSnapshot.getValue() instanceof Map) {
                                        Map map = (Map) childSnapshot.getValue();
                                        String key = childSnapshot.getKey();
                                        results.put(key,map);
                                    }
                                }
                                // Reported even when the results are empty.
                                notifyData(results);
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                // The numeric database error code is passed on as its decimal
                                // string.
                                notifyError(String.valueOf(databaseError.getCode()), databaseError.getMessage());
                            }
                        }
                );
            } catch (DatabaseException e) {
                notifyError("",e.getMessage());
            }
        }
    }

    @Override
    public void deleteData(String path, String uid, AuthCallback callback) {
        setCompletionCallback(callback);
        if(isSignedIn()) {
            try {
                // Removes the whole node path/uid, including everything below it.
                DatabaseReference reference = getDatabase().child(path).child(uid);
                reference.removeValue()
                        .addOnSuccessListener(
                                new OnSuccessListener() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        notifySuccess();
                                    }
                                })
                        .addOnFailureListener(
                                new OnFailureListener() {
                                    @Override
                                    public void onFailure(Exception e) {
                                        notifyError(null, e.getMessage());
                                    }
                                });
            } catch (DatabaseException e) {
                notifyError("",e.getMessage());
            }
        }
    }

    //endregion


    @Override
    public void saveData(String nodeKey, AccessRequest request, AuthCallback callback) {
        // When the request has a token, it becomes the node key so the same node is updated;
        // otherwise writeData generates a key.
        String key = request.hasToken() ? request.getToken() : null;
        String result = writeData(nodeKey, key, request.getData(), callback);
        // The result is the token, a generated key, or null when nobody is signed in. It is set
        // straight away, before the write has finished.
        request.setResult(result);
    }
}
