/*
 * Builds a phone number from a keypad grid, the clipboard or a tapped search result, and places a
 * call to it. Every change goes into the dialedNumber buffer, is cut to 15 characters by
 * trimNumber, shown in the edit field and sent to the presenter as a search key. onSearchResult
 * then fills the list below with matching contacts, keeping only answers for the number still
 * shown. Holding the delete key starts a timer that removes one character per tick until the key
 * is released, and skipNextDelete links that timer to the click handler. callByPhone matches the
 * number to a contact, if there is one, before handing it to the phone service.
 */
package com.belrebex.qoffice.biz.umeet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sankuai.waimai.router.Router;
import com.belrebex.base.core.utils.DensityUtil;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.fonticon.FontIconWidget;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.bgcy.R;
import com.belrebex.component.utils.ClipboardUtils;
import com.belrebex.component.utils.CollectionUtils;
import com.belrebex.qoffice.biz.umeet.adapter.DialAdapter;
import com.belrebex.qoffice.biz.umeet.adapter.SearchPhoneAdapter;
import com.belrebex.router.model.SNSearchItem;
import com.belrebex.router.services.PhoneService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class PhoneDailActivity extends SwipeBackActivity implements DialSearchView {
    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.dial_call)
    FontIconWidget fiwCall;
    @BindView(R.id.lv_record)
    ListView lvRecord;
    @BindView(R.id.gv_dial)
    GridView gvDial;
    @BindView(R.id.edt_phone_number)
    EditText edtPhoneNumber;
    /**
     * Holds the number that every handler edits; each handler writes it back to the edit field
     * after changing it.
     */
    private StringBuilder dialedNumber = new StringBuilder();
    /**
     * Set by a long press on the delete key; the click that follows on release clears it instead
     * of deleting, and the repeating timer stops once it sees it cleared.
     */
    private boolean skipNextDelete = false;

    private DialSearchPresenter presenter;
    private Unbinder unbinder;
    private DialAdapter dialAdapter;
    private SearchPhoneAdapter searchAdapter;
    /**
     * Latest contacts from onSearchResult, used by findSelectedItem to attach a name and uid to
     * the dialed number.
     */
    private List<SNSearchItem> searchResults;

    public static void start(Context context) {
        context.startActivity(new Intent(context, PhoneDailActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.businesscall.R.layout.activity_dial);
        unbinder= ButterKnife.bind(this);
        presenter = new DialSearchPresenter();
        // The presenter reports back through the DialSearchView callbacks on this activity until
        // it is detached in onDestroy.
        presenter.attach(this);

        dialAdapter = new DialAdapter(this);
        gvDial.setAdapter(dialAdapter);

        gvDial.setOnItemClickListener(this::onDialItemClick);
        gvDial.setOnItemLongClickListener(this::onDialItemLongClick);
        lvRecord.setOnItemClickListener(this::onRecordItemClick);
    }

    private void onDialItemClick(AdapterView parent, View view, int position, long id) {
        if (position == 9) {
            // paste a number from the clipboard
            CharSequence content = ClipboardUtils.getText();
            if (TextUtils.isEmpty(content)) {
                return;
            }
            // Only the phone number extracted from the clipboard text is appended; if none can be
            // extracted, the buffer is left unchanged.
            String phone = DensityUtil.extractPhoneNumber(content.toString());
            if (TextUtils.isEmpty(phone)) {
                return;
            }
            dialedNumber.append(phone);
        } else if (position == 11) {
            // delete key; the release after a long press is ignored
            if (skipNextDelete) {
                skipNextDelete = false;
                return;
            }
            if (dialedNumber.length() <= 0) {
                return;
            }
            dialedNumber.deleteCharAt(dialedNumber.length() - 1);
        } else {
            // Any other cell appends the key the adapter holds at that position.
            dialedNumber.append(dialAdapter.getKey(position));
        }
        // trimNumber cuts the buffer itself, so after a 20-character paste only the first 15
        // characters remain, and the rest are lost rather than just hidden.
        edtPhoneNumber.setText(trimNumber(dialedNumber));
        presenter.search(trimNumber(dialedNumber));
    }

    private boolean onDialItemLongClick(AdapterView parent, View view, int position, long id) {
        if (position == 11) {
            skipNextDelete = true;
            // keep deleting the last digit every 100 ms while the delete key is held
            disposables.add(Observable.interval(0L, 100L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread(), true)
                    .subscribeWith(new DisposableObserver<Long>() {
                        @Override
                        public void onNext(Long tick) {
                            // Stops the timer once the buffer is empty or the release click has
                            // cleared skipNextDelete. Observable.interval ticks on a background
                            // scheduler, so observeOn delivers each tick on the main thread where
                            // the views are changed.
                            if (dialedNumber.length() <= 0 || !skipNextDelete) {
                                dispose();
                                return;
                            }
                            dialedNumber.deleteCharAt(dialedNumber.length() - 1);
                            edtPhoneNumber.setText(trimNumber(dialedNumber));
                            presenter.search(trimNumber(dialedNumber));
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Clears the flag so the next delete click still deletes after the
                            // timer has failed.
                            skipNextDelete = false;
                        }
                    }));

        }
        // Returning false leaves the press unconsumed, so the release still arrives as an item
        // click, and that click clears skipNextDelete.
        return false;
    }

    private void onRecordItemClick(AdapterView parent, View view, int position, long id) {
        // Replaces the whole number with the tapped contact's phone and searches again with it.
        dialedNumber.setLength(0);
        dialedNumber.append(searchAdapter.getPhoneAt(position));
        edtPhoneNumber.setText(trimNumber(dialedNumber));
        presenter.search(trimNumber(dialedNumber));
    }

    /**
     * Truncates the buffer in place to at most 15 characters and returns its text, so the buffer
     * and the shown text stay the same.
     */
    private String trimNumber(StringBuilder number) {
        if (number.length() > 15) {
            number.setLength(15);
        }
        return number.toString();
    }

    @OnClick(R.id.back)
    public void back() {
        hideKeyboard();
        this.finish();
    }

    @OnClick(R.id.dial_call)
    public void callByPhone() {
        // Does nothing while no number has been entered.
        if(TextUtils.isEmpty(dialedNumber.toString())){
            return;
        }
        // If the number matches a search result, that contact's name and uid go with the call;
        // otherwise only the phone is set.
        SNSearchItem item = findSelectedItem();
        PhoneService service= Router.getService(PhoneService.class,"");
        service.doAPhoneCall(this,item.getPhone(),item.getName(),item.getUid());
    }

    private SNSearchItem findSelectedItem(){
        String number=dialedNumber.toString();
        SNSearchItem searchItem=null;
        if(!CollectionUtils.isEmpty(searchResults)){
            // Compares the full number exactly; if several results share it, the last one in the
            // list wins.
            for(SNSearchItem item:searchResults){
                if(item.getPhone().equals(number))
                    searchItem=item;
            }
        }
        if(searchItem==null){
            searchItem=new SNSearchItem();
            searchItem.setPhone(number);
        }
        return searchItem;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        presenter.detach();
    }

    @Override
    public void onSearchResult(List<SNSearchItem> contactList,String numberKey) {
        // Drops results whose key is no longer the shown number, so a late answer for "13" that
        // arrives after "138" was typed does not replace the newer list.
        if(!numberKey.equals(dialedNumber.toString())){
            return;
        }
        searchResults=contactList;
        // The adapter is created on the first result and only updated by later ones.
        if(searchAdapter==null){
            searchAdapter=new SearchPhoneAdapter(contactList,this,numberKey);
            lvRecord.setAdapter(searchAdapter);
        }else{
            searchAdapter.updateItems(contactList,numberKey);
        }
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }
}
