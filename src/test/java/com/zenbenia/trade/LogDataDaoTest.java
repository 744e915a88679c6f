/*
 * Checks the generated greenDAO code for LogData: DropAllOpenHelper creates the table in log.db,
 * one row is inserted and read back by id, and its time, content and the row count are compared.
 */
package com.zenbenia.trade;

import static org.junit.Assert.assertEquals;

import com.zenbenia.trade.db.gen.LogData;
import com.zenbenia.trade.db.gen.LogDataDao;
import com.zenbenia.trade.db.gen.LogDataDaoMaster;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogDataDaoTest {

    @Test
    public void tableIsCreatedAndRowComesBack() {
        Database db = new LogDataDaoMaster.DropAllOpenHelper(RuntimeEnvironment.getApplication(), "log.db")
                .getWritableDb();
        LogDataDao dao = new LogDataDaoMaster(db).newSession().getLogDataDao();

        long id = dao.insert(new LogData(null, 20261217093000L, "monitor login 8465"));
        // Clears the session's identity cache so load reads the row from the database instead of
        // handing back the inserted object.
        dao.detachAll();

        LogData row = dao.load(id);
        assertEquals(20261217093000L, row.getTime());
        assertEquals("monitor login 8465", row.getContent());
        assertEquals(1, dao.count());
    }
}
