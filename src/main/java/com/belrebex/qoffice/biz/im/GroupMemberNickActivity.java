/*
 * Shows a group's members in a letter-indexed list and lets the user set each member's nickname
 * within the group, with an in-page search over the same members. onCreate reads the group id from
 * the intent and quits if it is 0 or the group is unknown. It then builds the views and starts the
 * fetch. initViews must run before loadMembers, because showMembers uses the indexer and adapter
 * that initViews creates. The members list is shared: the indexer and main adapter read it, the
 * search watcher filters it into searchResults, and both adapters send nickname taps to one
 * listener that saves the nick and refreshes both lists.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.utils.DialogUtils;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.bgcy.R;
import com.belrebex.component.utils.ToastUtil;
import com.belrebex.component.utils.pinyin.PinyinUtils;
import com.belrebex.core.utils.ErrorHandler;
import com.belrebex.core.widget.letter.LetterIndexer;
import com.belrebex.core.widget.letter.LetterView;
import com.belrebex.qoffice.manager.ContactsManager;
import com.belrebex.qoffice.biz.im.adapter.MemberAdapter;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberNickActivity extends SwipeBackActivity {

  @BindView(R.id.list_layout)
  View                         mListViewLayout;
  @BindView(R.id.listView)
  ListView                     mListView;
  @BindView(R.id.search)
  View                         mSearchView;
  @BindView(com.belrebex.base.R.id.et_search)
  EditText                     mSearchText;
  @BindView(com.belrebex.base.R.id.img_delete)
  View                         mSearchDeleteView;
  @BindView(R.id.et_search_layout)
  View                         mSearchLayout;
  @BindView(R.id.search_listView)
  ListView                     mSearchListView;
  @BindView(R.id.title)
  TextView                     mTitleView;
  @BindView(R.id.letter)
  LetterView                   mLetterView;
  @BindView(com.belrebex.base.R.id.no_result_view)
  View          noResultView;
  @BindView(com.belrebex.base.R.id.tv_no_result)
  TextView      noResultTV;
  private GroupVo               group;
  /**
   * Backing list of the search adapter. It is emptied and refilled in place on each text change,
   * so the adapter's reference stays valid.
   */
  private List<GroupMemberVo> searchResults = new ArrayList<>();
  /**
   * Refilled in place by showMembers. letterIndexer and memberAdapter are built over this same
   * list object, so replacing it would leave them showing a stale list.
   */
  private List<GroupMemberVo> members       = new ArrayList<>();
  private LetterIndexer         letterIndexer;
  private MemberAdapter         memberAdapter;
  private MemberAdapter         searchAdapter;
  /**
   * Group id from the intent, where 0 means none was passed.
   */
  private long                  cid;

  /**
   * The id travels under the "cid" extra that onCreate reads back.
   */
  public static void start(Context context, long cid) {
    Intent intent = new Intent(context, GroupMemberNickActivity.class);
    intent.putExtra("cid", cid);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    cid = getIntent().getLongExtra("cid", 0);
    group = ContactsManager.getInstance().getGroupRepository().getGroup(cid);
    // Either a missing id or an unknown group ends the screen before any view setup.
    if (cid == 0 || group == null) {
      finish();
      return;
    }
    initViews();
    loadMembers();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_group_member_nick;
  }

  private void initViews() {
    mSearchText.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter hides the keyboard only on key release and only when the box has text. Returning
        // false leaves the key to default handling.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP && !mSearchText.getText().toString().equals("")) {
          hideKeyboard();
        }
        return false;
      }
    });
    mSearchText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        String key = s.toString();

        // Cleared before the visibility check, so a text change while search is hidden (such as
        // the reset in clickBack) just empties the results and tells the search list of it.
        searchResults.clear();
        if (mSearchLayout.getVisibility() == View.GONE) {
          searchAdapter.notifyDataSetChanged();
          return;
        }
        // Matching is a case-sensitive substring test on the shown name or its pinyin. For
        // example, the key "zh" matches a member whose pinyin contains "zh".
        if (key.length() > 0) {
          mSearchDeleteView.setVisibility(View.VISIBLE);
          for (GroupMemberVo user : members) {
            if (user.name.contains(key) || user.pinyin.contains(key)) {
              searchResults.add(user);
            }
          }
          if (searchResults.size() == 0) {
            noResultView.setVisibility(View.VISIBLE);
            mSearchListView.setVisibility(View.GONE);
            int color=getResources().getColor(R.color.c_brand);
            SpannableString spannableString = new SpannableString(getString(com.belrebex.base.R.string.no_result_hint,key));
            // The highlight starts at offset 4 and covers key.length() characters, so the
            // formatted hint must place the key right after four leading characters. For example,
            // the key "ab" colors characters 4 and 5.
            spannableString.setSpan(new ForegroundColorSpan(color),4, key.length()+4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            noResultTV.setText(spannableString);
          } else {
            noResultView.setVisibility(View.GONE);
            mSearchListView.setVisibility(View.VISIBLE);
          }
        } else {
          noResultView.setVisibility(View.GONE);
          mSearchListView.setVisibility(View.VISIBLE);
          mSearchDeleteView.setVisibility(View.GONE);
        }
        // The key is also passed to the adapter's filter, and the adapter is then refreshed with
        // the rebuilt searchResults.
        if (searchAdapter != null) {
          searchAdapter.filter(key);
          searchAdapter.notifyDataSetChanged();
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    // The indexer is built over members while the list is still empty. showMembers later refills
    // the list and calls updateIndexer to recompute the sections.
    letterIndexer = new LetterIndexer(members);
    memberAdapter = new MemberAdapter(this, members, letterIndexer, 0, cid);
    memberAdapter.setOnNickClickListener(nickClickListener);
    mListView.setAdapter(memberAdapter);
    mLetterView.setLetterIndex(letterIndexer);
    mLetterView.bindListView(mListView, null);
    mLetterView.setOnTouchingLetterChangedListener(new LetterView.OnTouchingLetterChangedListener() {
      @Override
      public void onTouchingLetterChanged(String letter) {
        if (memberAdapter != null) {
          int position = letterIndexer.getSectionForLetter(letter);// 通过汉字首字母分组的position，找到该组首次出现的下标
          // A negative result from either lookup leaves the list where it is.
          if (position >= 0) {
            position = letterIndexer.getPositionForSection(position);
            if (position >= 0) {
              // 加上列表头部的数量
              mListView.setSelection(position + mListView.getHeaderViewsCount());
            }
          }
        }
      }
    });

    // Built over searchResults with no indexer. The rows point to the same member objects as the
    // main list, so a nick set from search results also changes the main list's entries.
    searchAdapter = new MemberAdapter(this, searchResults, null, 7, cid);
    searchAdapter.setOnNickClickListener(nickClickListener);
    mSearchListView.setAdapter(searchAdapter);
  }

  private void loadMembers() {
    // The callback is tied to this activity. Only non-null data is passed on, so a null success
    // leaves the list unchanged.
    ContactsManager.getInstance().getImDataRepository().fetchMembers(String.valueOf(cid), new DataCallback<List<GroupMemberVo>>(this) {
      @Override
      public void onDataSuccess(List<GroupMemberVo> data) {
        if (data != null)
          showMembers(data);
      }
    });
  }

  private void showMembers(List<GroupMemberVo> list) {
    members.clear();
    if (list != null) {
      for (GroupMemberVo vo : list) {
        // A stored group nick replaces the member's name, and pinyin is recomputed from the nick
        // so that search and the letter sections follow it.
        String nick = ContactsManager.getInstance().getImDataRepository().getMemberNick(String.valueOf(cid), vo.uid);
        if (!TextUtils.isEmpty(nick)) {
          vo.name = nick;
          vo.pinyin = PinyinUtils.toPinyin(nick);
        }
        members.add(vo);
      }
    }
    // The indexer is rebuilt from the refilled list and the letter bar is redrawn before the main
    // list is told to refresh.
    letterIndexer.updateIndexer();
    mLetterView.invalidate();
    memberAdapter.notifyDataSetChanged();
  }

  /**
   * Switches to search mode. It hides the search entry, title and main list, shows the search box
   * and results, and opens the keyboard.
   */
  @OnClick(R.id.search)
  void clickSearch() {
    mSearchView.setVisibility(View.GONE);
    mSearchLayout.setVisibility(View.VISIBLE);
    mSearchListView.setVisibility(View.VISIBLE);
    mListViewLayout.setVisibility(View.GONE);
    mTitleView.setVisibility(View.GONE);

    showKeyboard(GroupMemberNickActivity.this, mSearchText);
  }

  @OnClick(R.id.img_delete)
  void clickDelete() {
    // Clearing the text goes through the watcher, which, for an empty key, hides the delete icon
    // and the no-result view.
    mSearchText.setText("");
  }

  /**
   * In search mode, back restores the full list and resets the search. Otherwise it closes the
   * screen.
   */
  @OnClick(R.id.back)
  void clickBack() {
    if (mSearchLayout.getVisibility() == View.VISIBLE) {
      mSearchLayout.setVisibility(View.GONE);
      mSearchView.setVisibility(View.VISIBLE);
      mSearchListView.setVisibility(View.GONE);
      noResultView.setVisibility(View.GONE);
      mListViewLayout.setVisibility(View.VISIBLE);
      mTitleView.setVisibility(View.VISIBLE);

      // The text is reset after mSearchLayout is hidden, so the watcher only empties searchResults
      // instead of running a search.
      mSearchText.setText("");
      hideKeyboard();
    } else {
      finish();
    }
  }

  @Override
  public void onBackPressed() {
    // The system back key uses the same logic, so it first leaves search mode before closing.
    clickBack();
  }

  /**
   * Shared by both adapters. Each clicked view's tag must hold the GroupMemberVo for its row.
   */
  private View.OnClickListener nickClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      final GroupMemberVo nickVo = (GroupMemberVo)v.getTag();
      // The member is captured from the tag before the dialog opens, and the entered text is
      // handed to applyNick.
      DialogUtils.showInputDialog(GroupMemberNickActivity.this, "请输入成员昵称", "", "请输入", "", 10, content -> applyNick(nickVo, content));
    }
    private void applyNick(GroupMemberVo vo, String nick) {
      // The trimmed nick is both sent and applied locally. For example, "  Ann " becomes "Ann".
      final String content = nick.trim();
      // The subscription is kept in disposables. Results are switched to the main thread because
      // onNext updates adapters and views.
      disposables.add(ContactsManager.getInstance().getImDataRepository().setMemberNick(cid, vo.uid, content).observeOn(RxSchedulers.mainThread()).subscribeWith(new DisposableObserver<Boolean>() {
        @Override
        public void onNext(Boolean value) {
          // The member object is changed in place. Since both lists hold the same objects,
          // refreshing both adapters and the indexer is enough.
          vo.name = content;
          vo.pinyin = PinyinUtils.toPinyin(content);
          searchAdapter.notifyDataSetChanged();
          letterIndexer.updateIndexer();
          mLetterView.invalidate();
          memberAdapter.notifyDataSetChanged();
        }
        @Override
        public void onError(Throwable e) {
          // ErrorHandler yields a code and a message, and only the message is shown as a toast.
          ErrorHandler.handle(e, (code, msg) -> {
            showError(code, msg);
          });
        }
        @Override
        public void onComplete() {
        }

        private void showError(Integer code, String msg) {
          ToastUtil.show(GroupMemberNickActivity.this, msg);
        }
      }));
    }
  };
}
