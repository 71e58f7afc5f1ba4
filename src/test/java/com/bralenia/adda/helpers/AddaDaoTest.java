package com.bralenia.adda.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.room.Room;

import com.bralenia.adda.databasemanager.AppDatabase;
import com.bralenia.adda.pojo.AddaData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddaDaoTest {
    private AppDatabase database;
    private AddaDao dao;

    @Before
    public void setUp() {
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build();
        dao = database.getAddaDao();
    }

    @After
    public void tearDown() {
        database.close();
    }

    @Test
    public void storesReadsAndRemovesAddas() {
        dao.insert(new AddaData(7, "Palm Court", "B", 40, 1), new AddaData(9, "Lake View", "A", 12, 0));
        dao.insert(new AddaData(9, "Lake View", "C", 13, 1));

        List<AddaData> all = dao.getAll();
        assertEquals(2, all.size());
        assertEquals("C", dao.findByName("Lake%").get(0).getBlock());
        assertEquals("Palm Court", dao.loadAllByIds(new int[]{7}).getName());
        assertNull(dao.loadAllByIds(new int[]{3}));

        dao.delete(new AddaData(7, "", "", 0, 0));
        assertEquals(1, dao.getAll().size());
        dao.deleteAll();
        assertEquals(0, dao.getAll().size());
    }
}
