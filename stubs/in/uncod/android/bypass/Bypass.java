// Stand-in for the Bypass markdown library (native, not served): commonmark parses the markdown and
// renders it as HTML, which Android's Html turns into spans (paragraphs, headings, bold, italic,
// links and bulleted lists).
package in.uncod.android.bypass;

import android.content.Context;
import android.text.Html;

import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;

public class Bypass {

    private final Parser mParser = Parser.builder().build();
    private final HtmlRenderer mRenderer = HtmlRenderer.builder().build();

    public Bypass(Context context) {
    }

    /** The text with its spans, less the line breaks that Html puts after the last block. */
    public CharSequence markdownToSpannable(String markdown) {
        CharSequence text = Html.fromHtml(mRenderer.render(mParser.parse(markdown)));
        int end = text.length();
        while (end > 0 && text.charAt(end - 1) == '\n') {
            end--;
        }
        return text.subSequence(0, end);
    }
}
