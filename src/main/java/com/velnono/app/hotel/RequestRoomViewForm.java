package com.velnono.app.hotel;

import com.velnono.app.GenericBookRoomFormActivity;

/**
 * Request form of the room page's "form" action: the room booking request, with its extras
 * sectionID and childrenID.
 */
public class RequestRoomViewForm extends GenericBookRoomFormActivity {
}
