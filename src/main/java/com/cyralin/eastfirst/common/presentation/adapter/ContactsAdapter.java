/*
 * Feeds a list of ContactInfo rows into a list view, each row showing name, numbers, a photo or
 * default icon, a checkbox and, on the first row of each letter group, a catalog header with the
 * sort letter. setContacts swaps the list and triggers a redraw, and getView asks
 * getSectionForPosition and getPositionForSection whether a row starts its group. Checkbox clicks
 * do not touch the data: they only pass the row position and the toggled value to the
 * CheckListener. The owner must update the contact and rebind for the new state to survive the
 * next bind.
 */
package com.cyralin.eastfirst.common.presentation.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.domain.model.ContactInfo;
import com.cyralin.eastfirst.common.view.widget.XCRoundRectImageView;
import com.cyralin.eastnews.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录适配器
 */
public class ContactsAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Held by reference and replaced as a whole by setContacts; it starts empty, so getCount is 0
     * before any data arrives.
     */
    private List<ContactInfo> contacts = new ArrayList<>();

    private Context context;

    /**
     * Scratch holder shared by all getView calls; each call sets it, from a new holder or the
     * row's tag, before reading it.
     */
    private ContactHolder holder;

    private CheckListener listener;

    public ContactsAdapter(Context context) {
        this.context = context;
    }

    public void setContacts(List<ContactInfo> contacts) {
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    public void setCheckListener(CheckListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ContactInfo contact;
        if (view == null) {
            holder = new ContactHolder();
            view = LayoutInflater.from(context).inflate(R.layout.user_list_item, null);
            holder.nameView = (TextView) view.findViewById(R.id.text_user_name);
            holder.catalogView = (TextView) view.findViewById(R.id.txt_catalog);
            holder.numberView = (TextView) view.findViewById(R.id.text_user_number);
            holder.headView = (XCRoundRectImageView) view.findViewById(R.id.user_head);
            holder.checkBox = (CheckBox) view.findViewById(R.id.cb_choose_contact);
            view.setTag(holder);
        } else {
            holder = (ContactHolder) view.getTag();
        }
        contact = contacts.get(position);
        // A header shows only on the first row with its letter. With sort letters A, A, B, row 1
        // has section 65 but the first A is row 0, so its header is hidden; row 2 has section 66
        // and is the first B, so it shows. This relies on the contacts arriving grouped by letter.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.catalogView.setVisibility(View.VISIBLE);
            holder.catalogView.setText(contact.getSortLetters());
        } else {
            holder.catalogView.setVisibility(View.GONE);
        }
        holder.nameView.setText(contact.getPeopleName());
        holder.numberView.setText(contact.getPhoneNumbers());
        // A null or 0 photo id uses the default icon, tinted black in night mode. Otherwise
        // the photo is read through the contact's id URI.
        holder.headView.clearColorFilter();
        if(contact.getPhotoId() == null || contact.getPhotoId() == 0) {
            holder.headView.setImageResource(R.drawable.contact_default_icon);
            if(AppState.nightMode){
                holder.headView.setColorFilter(context.getResources().getColor(R.color.black));
            }
        }else {
            // The photo is looked up by contact id, not photo id, and is read and decoded on the
            // calling thread at every bind; if no stream comes back, decodeStream gets null and
            // returns null, so the image is cleared.
            Uri uri = ContentUris.withAppendedId(
                    ContactsContract.Contacts.CONTENT_URI,
                    contact.getContactId());
            InputStream input = ContactsContract.Contacts
                    .openContactPhotoInputStream(
                            context.getContentResolver(), uri);
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
            holder.headView.setImageBitmap(bitmap);
        }
        holder.checkBox.setChecked(contact.getChecked());
        // A fresh listener per bind replaces the one left by the row's previous contact; it
        // captures this row's position and contact and reports the opposite of the stored checked
        // value.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onCheckChanged(position, !contact.getChecked());
                }
            }
        });
        return view;
    }

    static final class ContactHolder {
        TextView nameView;
        TextView numberView;
        TextView catalogView;
        XCRoundRectImageView headView;
        CheckBox checkBox;
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan for the first contact whose upper-cased first sort letter equals the section
        // code, returning -1 when none matches. Every sort letters string must be non-empty, or
        // charAt(0) throws.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = contacts.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The section is the char code of the upper-cased first sort letter, e.g. "b" gives 66.
     */
    @Override
    public int getSectionForPosition(int position) {
        return contacts.get(position).getSortLetters().toUpperCase().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Implemented by the owner to receive checkbox toggles; the adapter itself never changes a
     * contact's checked flag.
     */
    public interface CheckListener {
        void onCheckChanged(int position, boolean isChecked);
    }

}
