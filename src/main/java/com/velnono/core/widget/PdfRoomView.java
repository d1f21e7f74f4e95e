/*
 * Adds a PdfRoomViewButton to a container LinearLayout for each Pdf of a ChildrenElement that
 * passes the filter. As in the features list, buttons are added without clearing, so repeated
 * setContent calls pile up.
 */
package com.velnono.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.velnono.R;
import com.velnono.core.model.ChildrenElement;
import com.velnono.core.model.Pdf;

public class PdfRoomView extends LinearLayout {

    private final static String TAG = "com.velnono.component.PdfRoomView";
    private LinearLayout _ll;



    public PdfRoomView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pdf_room_view, this, true);
        loadViews();


    }

    public PdfRoomView(Context context, AttributeSet attributes) {
        super(context, attributes);
        LayoutInflater.from(context).inflate(R.layout.pdf_room_view, this, true);
        setClickable(true);

        loadViews();
        init(attributes);
    }


    private void init(AttributeSet attributes) {

    }

    public void setContent(ChildrenElement child) {
        if (child != null) {
            // A null or empty list adds nothing. getPdfs() is called again on each loop pass, so
            // it must return the same list every time.
            if (child.getPdfs() != null && child.getPdfs().size() > 0) {

                for (int i = 0; i < child.getPdfs().size(); i++) {
                    // Example: a Pdf named "Plan" with an empty url and a set defaultUrl passes
                    // the filter. One with a name but neither URL is skipped and leaves no gap.
                    Pdf pdf = child.getPdfs().get(i);
                    // Only PDFs with a name and at least one URL get a button
                    if (pdf.getName() != null && pdf.getName().length() > 0 &&
                            ((pdf.getUrl() != null && pdf.getUrl().length() > 0) || (pdf.getDefaultUrl() != null && pdf.getDefaultUrl().length() > 0))) {
                        PdfRoomViewButton pdfRVB = new PdfRoomViewButton(getContext());
                        pdfRVB.setContent(pdf);
                        _ll.addView(pdfRVB);
                    }
                }

            }


        }
    }

    private void loadViews() {

        _ll = (LinearLayout)findViewById(R.id.pdf_linear_layout) ;
    }


}
