public final class Marquee {
    private int startX;

    // Current scroll position (smaller = more shifted left)
    public int scrollX;

    // Text being scrolled
    private String text;

    private int frameDelay;
    public int scrollEnd;
    public int frameCounter;
    public boolean pinned;
    public int startOffset;

    /**
     * A pinned marquee starts at pinW with scrollEnd equal to the text width. Otherwise it starts
     * at scrollCenter with scrollEnd equal to width plus center. Widths come from
     * TextRenderer.currentFont and are 0 before any style is applied.
     */
    public Marquee(String text, int frameDelay, int scrollCenter,
            boolean pinned, int pinW) {
        this.text = text;
        this.frameDelay = frameDelay;
        this.frameCounter = frameDelay;
        this.startX = scrollCenter;
        this.pinned = pinned;
        this.startOffset = pinW;
        if (this.pinned) {
            this.scrollX = this.startOffset;
            this.scrollEnd = TextRenderer.textWidth(this.text);

        } else {
            this.scrollX = scrollCenter;
            this.scrollEnd = (TextRenderer.textWidth(this.text) + (this.startX));
        }

    }

    /**
     * Reset the marquee with new text and reposition.
     */
    public final void reset(String text, int delay, int scrollCenter) {
        this.text = text;
        this.frameDelay = delay;
        this.frameCounter = delay;
        this.startX = scrollCenter;
        this.scrollX = scrollCenter;
        this.scrollEnd = (TextRenderer.textWidth(this.text) + (this.startX));
    }

    /**
     * Advance the scroll by one step (call once per frame).
     */
    public final void step() {
        // The text moves 2 px once every frameDelay+1 calls. With width 100 and center 176,
        // scrollEnd starts at 276 and falls below 0 on the 139th move. It then restarts at startX,
        // even when pinned.
        frameCounter--;
        if (frameCounter < 0) {
            scrollX -= 2;
            scrollEnd -= 2;
            if (scrollEnd < 0) {
                scrollX = startX;
                scrollEnd = TextRenderer.textWidth(text) + (startX);
            }
            frameCounter = frameDelay;
        }
    }

}
