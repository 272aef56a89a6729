// Stand-in for Firebase Performance's FirebasePerfUrlConnection (com.google.firebase.perf.network):
// nothing is measured; the content is the URL's own stream, as URL.getContent() gives it on Android
// (the desktop JVM would turn an image into an ImageProducer instead).
package com.google.firebase.perf.network;

import java.io.IOException;
import java.net.URL;

public class FirebasePerfUrlConnection {

    public static Object getContent(URL url) throws IOException {
        return url.openStream();
    }
}
