/*
 * Reports each publication's outcome; onSuccess may throw IOException, while onFailure receives
 * the error instead.
 */
package app.settings;

import java.io.IOException;

/**
 * Called for each publication by Publication.process.
 */
public interface ResultCallback {
    Decision onSuccess(Publication publication, RequestContext context) throws IOException;

    Decision onFailure(Publication publication, RequestContext context, IOException error);
}
