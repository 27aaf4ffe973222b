package alnovio;

/**
 * Subclasses must supply onRelease. onTap does nothing unless overridden.
 */
public abstract class ClickHandler extends nb {
    // Only touches inside the target's bounds are reported.
    @Override
    public final boolean a(mz event, float x, float y, int pointer, int button) {
        mv target = event.d();
        if (!(x > target.o()) && !(y > target.p())) {
            onTap();
        }
        // Returns true whether or not onTap ran.
        return true;
    }

    @Override
    public final void b(mz event, float x, float y, int pointer, int button) {
        mv target = event.d();
        // Same bounds check as on press.
        if (!(x > target.o()) && !(y > target.p())) {
            onRelease();
        }
    }

    public void onTap() {
    }

    public abstract void onRelease();
}
