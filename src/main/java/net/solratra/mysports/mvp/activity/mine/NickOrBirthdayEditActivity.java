/*
 * Lets the user edit a nickname passed in through an intent extra and returns it to the caller.
 * The toolbar title is always the nickname-editing one. Confirming rejects blank input with a
 * toast. Otherwise it sets result code 300 with the text under the same extra key it was read
 * from, then finishes.
 */
package net.solratra.mysports.mvp.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import net.solratra.mysports.R;
import net.solratra.mysports.base.BaseActivity;

public class NickOrBirthdayEditActivity extends BaseActivity {
    @BindView(R.id.et_nickName)
    EditText et_nickName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_nick_birthday_edit;
    }

    @Override
    public void initLoad() {
        setToolBarTitle("昵称编辑");
        String nickName = getIntent().getStringExtra("intent_delivery_intent_basicinfo_edit_nickname");
        et_nickName.setText(nickName);
    }

    @OnClick({R.id.btn_confirm})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                String nickName = et_nickName.getText().toString();
                // Whitespace-only input counts as empty. Accepted text is returned untrimmed.
                if (nickName == null || "".equals(nickName.trim())) {
                    showToast("请输入昵称");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("intent_delivery_intent_basicinfo_edit_nickname", nickName);
                // 300 is the result code the caller must check to read the nickname extra.
                setResult(300, intent);
                finishActivity();
                break;
        }
    }

    @Override
    protected void dialogCancel() {

    }

}
