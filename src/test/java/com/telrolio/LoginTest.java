package com.telrolio;

import static org.junit.Assert.assertEquals;

import com.telrolio.ui.activity.DashBoardActivity;
import com.telrolio.utils.SessionManager;

import org.junit.Test;

/** Job 2: log in. */
public class LoginTest extends AppTest {

    @Test
    public void loginOpensDashboardAndKeepsSession() {
        String email = newUser();
        DashBoardActivity dashboard = loginToDashboard(email);
        assertEquals(email, new SessionManager(app).getEmail());
        assertEquals("Asha Rao", ((android.widget.TextView) dashboard.findViewById(R.id.tvUserName)).getText().toString());
    }
}
