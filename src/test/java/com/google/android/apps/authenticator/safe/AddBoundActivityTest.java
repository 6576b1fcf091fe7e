/*
 * With zhangsan and lisi both bound and lisi's token open, the more_iv list of other bound
 * accounts holds only zhangsan, shown masked. Tapping that row opens zhangsan's token with
 * zhangsan's key.
 */
package com.google.android.apps.authenticator.safe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.google.android.apps.authenticator.AppTestBase;
import com.google.android.apps.authenticator.AuthenticatorActivity;
import com.sswl.safe.vivo.R;

import org.junit.Test;

public class AddBoundActivityTest extends AppTestBase {

    @Test
    public void listsTheOtherBoundAccountsAndSwitchesToOne() {
        String zhangsanKey = bind(login("zhangsan", "zs123456"));
        String lisiKey = bind(login("lisi", "ls123456"));
        AuthenticatorActivity main = openToken("lisi", lisiKey);

        AddBoundActivity others = clickTo(main, R.id.more_iv, AddBoundActivity.class);
        ListView list = others.findViewById(R.id.add_bound_lv);
        await("the bound accounts", () -> list.getCount() > 0);
        assertEquals(1, list.getCount());
        // populateItems makes the list create its row views so the row's title can be read.
        shadowOf(list).populateItems();
        assertEquals("zh***san", text(list.getChildAt(0), R.id.title));

        shadowOf(list).performItemClick(0);
        Intent next = awaitStarted(others);
        assertOpensToken(next, "zhangsan", zhangsanKey);
        assertShowsToken(next, "zh***san", zhangsanKey);
    }
}
