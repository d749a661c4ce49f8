// Stand-in for Google Analytics v4's StandardExceptionParser: a short text naming the exception, where it was thrown and the thread.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser {

    /**
     * Both arguments are ignored here; the public class uses the packages to choose the reported
     * frame, while this stub always takes the root cause's first frame.
     */
    public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
    }

    /** e.g. "NullPointerException (@Foo:bar:12) {main}". */
    public String getDescription(String threadName, Throwable t) {
        if (t == null) {
            return "{" + threadName + "}";
        }
        Throwable root = t;
        while (root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
        }
        StringBuilder sb = new StringBuilder(root.getClass().getSimpleName());
        StackTraceElement[] trace = root.getStackTrace();
        if (trace != null && trace.length > 0) {
            StackTraceElement e = trace[0];
            String cls = e.getClassName();
            sb.append(" (@").append(cls.substring(cls.lastIndexOf('.') + 1)).append(':')
                    .append(e.getMethodName()).append(':').append(e.getLineNumber()).append(')');
        }
        return sb.append(" {").append(threadName).append('}').toString();
    }
}
