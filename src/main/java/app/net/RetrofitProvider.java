package app.net;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * This class provides a singleton instance of the Retrofit object.
 * Retrofit is a type-safe HTTP client for Android that makes it easier to work with REST APIs.
 */
public abstract class RetrofitProvider {
    // The Retrofit object.
    private static Retrofit retrofit;

    // A static method that returns the Retrofit object.
    public static Retrofit getRetrofit() {
        // If the Retrofit object has not yet been created, create it.
        if (retrofit == null) {
            // Feed requests pass absolute URLs through @Url, which Retrofit uses in place of this
            // base URL. The scalars converter lets calls return plain strings.
            retrofit = new Retrofit.Builder()
                    // Set the base URL for the API.
                    .baseUrl("https://placeholder.com/")
                    // Add a converter factory for converting the response body to a string.
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build();
        }

        // Return the Retrofit object.
        return retrofit;
    }
}
