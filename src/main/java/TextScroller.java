/**
 * Moves a line of text left two pixels once every step+1 calls to advance, with position as its
 * left edge and wrapPosition as its right edge. When the right edge passes 0, both restart from
 * origin. Looping mode starts at loopStart and measures the first wrap without origin.
 */
public final class TextScroller {

	public int position;
	public int wrapPosition;
	private String text;
	private int step;
	public int counter;
	public boolean looping;
	public int loopStart;
	private int origin;

	public TextScroller(String text, int step, int origin, boolean looping,
			int loopStart) {
		this.text = text;
		this.step = step;
		counter = step;
		this.origin = origin;
		this.looping = looping;
		this.loopStart = loopStart;
		if (this.looping) {
			position = this.loopStart;
			wrapPosition = TextRenderer.getWidth(this.text);
		} else {
			position = origin;
			wrapPosition = TextRenderer.getWidth(this.text) + this.origin;
		}
	}

	public final void reset(String txt, int stp, int org) {
		text = txt;
		step = stp;
		counter = step;
		origin = org;
		position = org;
		wrapPosition = TextRenderer.getWidth(this.text) + this.origin;
	}

	public final void advance() {
		counter--;
		if (counter < 0) {
			position -= 2;
			wrapPosition -= 2;
			if (wrapPosition < 0) {
				position = origin;
				wrapPosition = TextRenderer.getWidth(text) + origin;
			}
			counter = step;
		}
	}
}
