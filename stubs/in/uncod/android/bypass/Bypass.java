// Stand-in for the Bypass markdown library (native, not served): commonmark parses, and the tree
// is rendered here to spans (paragraphs, headings, bold, italic, code, links and list items).
package in.uncod.android.bypass;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;

import org.commonmark.node.AbstractVisitor;
import org.commonmark.node.Code;
import org.commonmark.node.Emphasis;
import org.commonmark.node.HardLineBreak;
import org.commonmark.node.Heading;
import org.commonmark.node.Link;
import org.commonmark.node.ListItem;
import org.commonmark.node.Node;
import org.commonmark.node.OrderedList;
import org.commonmark.node.Paragraph;
import org.commonmark.node.SoftLineBreak;
import org.commonmark.node.StrongEmphasis;
import org.commonmark.node.Text;
import org.commonmark.parser.Parser;

public class Bypass {

    private final Parser mParser = Parser.builder().build();

    public Bypass(Context context) {
    }

    public CharSequence markdownToSpannable(String markdown) {
        final SpannableStringBuilder out = new SpannableStringBuilder();
        mParser.parse(markdown).accept(new AbstractVisitor() {
            @Override
            public void visit(Paragraph paragraph) {
                // A list item's first paragraph follows its bullet on the same line.
                boolean inItem = paragraph.getParent() instanceof ListItem;
                breakLines(inItem ? (paragraph.getPrevious() == null ? 0 : 1) : 2);
                visitChildren(paragraph);
            }

            @Override
            public void visit(Heading heading) {
                breakLines(2);
                int start = out.length();
                visitChildren(heading);
                span(new StyleSpan(Typeface.BOLD), start);
                span(new RelativeSizeSpan(1.5f - 0.1f * heading.getLevel()), start);
            }

            @Override
            public void visit(ListItem item) {
                Node list = item.getParent();
                // A list starts a block, unless it is nested in an item.
                breakLines(item.getPrevious() == null && !(list.getParent() instanceof ListItem) ? 2 : 1);
                if (list instanceof OrderedList) {
                    int number = ((OrderedList) list).getStartNumber();
                    for (Node n = item.getPrevious(); n != null; n = n.getPrevious()) {
                        number++;
                    }
                    out.append(String.valueOf(number)).append(". ");
                } else {
                    out.append("\u2022 ");
                }
                visitChildren(item);
            }

            @Override
            public void visit(StrongEmphasis strong) {
                int start = out.length();
                visitChildren(strong);
                span(new StyleSpan(Typeface.BOLD), start);
            }

            @Override
            public void visit(Emphasis emphasis) {
                int start = out.length();
                visitChildren(emphasis);
                span(new StyleSpan(Typeface.ITALIC), start);
            }

            @Override
            public void visit(Link link) {
                int start = out.length();
                visitChildren(link);
                span(new URLSpan(link.getDestination()), start);
            }

            @Override
            public void visit(Text text) {
                out.append(text.getLiteral());
            }

            @Override
            public void visit(Code code) {
                out.append(code.getLiteral());
            }

            @Override
            public void visit(SoftLineBreak softLineBreak) {
                out.append('\n');
            }

            @Override
            public void visit(HardLineBreak hardLineBreak) {
                out.append('\n');
            }

            /** Ends the text so far with at least count line breaks; none at the start. */
            private void breakLines(int count) {
                int have = 0;
                while (have < out.length() && out.charAt(out.length() - 1 - have) == '\n') {
                    have++;
                }
                for (int i = have; i < count && out.length() > 0; i++) {
                    out.append('\n');
                }
            }

            private void span(Object span, int start) {
                out.setSpan(span, start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        });
        return out;
    }
}
