// Stand-in for Fragmentation (me.yokeyword.fragmentation): a small working replacement over the support-v4 fragments, written from this app's calls.
package me.yokeyword.fragmentation;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import me.yokeyword.fragmentation.helper.ExceptionHandler;

/**
 * Global settings, installed once from the Application. Transactions are committed allowing state
 * loss; one committed after the state was saved is reported to the exception handler.
 */
public class Fragmentation {

    /** Stack view mode: no floating debug view of the fragment stack. */
    public static final int NONE = 0;

    private static volatile Fragmentation instance;

    private final int mode;
    private final boolean debug;
    private final ExceptionHandler handler;

    private Fragmentation(FragmentationBuilder builder) {
        this.mode = builder.mode;
        this.debug = builder.debug;
        this.handler = builder.handler;
    }

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    static Fragmentation getDefault() {
        if (instance == null) {
            synchronized (Fragmentation.class) {
                if (instance == null) instance = new FragmentationBuilder().install();
            }
        }
        return instance;
    }

    void commit(FragmentManager fm, FragmentTransaction ft) {
        if (fm.isStateSaved() && handler != null) {
            handler.onException(new IllegalStateException("Fragment transaction committed after onSaveInstanceState"));
        }
        ft.commitAllowingStateLoss();
    }

    public static class FragmentationBuilder {
        private int mode = NONE;
        private boolean debug;
        private ExceptionHandler handler;

        public FragmentationBuilder stackViewMode(int mode) {
            this.mode = mode;
            return this;
        }

        public FragmentationBuilder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public FragmentationBuilder handleException(ExceptionHandler handler) {
            this.handler = handler;
            return this;
        }

        public Fragmentation install() {
            synchronized (Fragmentation.class) {
                instance = new Fragmentation(this);
                return instance;
            }
        }
    }
}
