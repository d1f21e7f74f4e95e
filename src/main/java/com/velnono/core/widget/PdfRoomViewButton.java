/*
 * Inflates a one-line button layout; setContent shows the PDF's name and picks its link once, and
 * a tap then opens that link through PDFTools.
 */
package com.velnono.core.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.helper.PDFTools;
import com.velnono.core.model.Pdf;

/**
 * One PDF of a room: its name; a tap opens it, in the current language when there is a link for
 * it, else the default link.
 */
public class PdfRoomViewButton extends LinearLayout {

    private TextView _nameTextView;

    public PdfRoomViewButton(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pdf_room_view_button_layout, this, true);
        _nameTextView = (TextView) findViewById(R.id.pdf_name_text_view);
    }

    public void setContent(Pdf pdf) {
        _nameTextView.setText(pdf.getName());
        // A null or empty getUrl falls back to getDefaultUrl; the choice is made when setContent
        // runs, so later changes to the Pdf are not seen.
        final String url = pdf.getUrl() != null && pdf.getUrl().length() > 0 ? pdf.getUrl() : pdf.getDefaultUrl();
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the context to Activity, so this view must be created with an Activity
                // context, not the application's.
                PDFTools.showPDFUrl((Activity) getContext(), url);
            }
        });
    }
}
