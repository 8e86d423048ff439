/*
 * Stores purchase receipts in a local SQLite database named localData, with two tables of
 * identical columns, reciept and redeemed. Callers pass the table name to most reads and writes.
 * insertReceipt turns a Receipt into a full row, readReceipt turns a cursor row back into a
 * Receipt by column position, and the query methods collect rows through it. Any change of the
 * schema version drops both tables and recreates them empty.
 */
package com.app.tgtg.gateway.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.tgtg.model.remote.Receipt;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {

    public DatabaseHandler(@NonNull Context context) {
        // Raising the version number from 4 makes onUpgrade run on devices that hold an older
        // file, and that wipes every stored receipt.
        super(context, "localData", null, 4);
    }

    /**
     * Returns false only when SQLite reports -1 for the write.
     */
    public boolean insertReceipt(@NonNull Receipt receipt, @NonNull String tableName, @Nullable String userToken) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValue = new ContentValues();
        contentValue.put("autoId", receipt.autoId);
        contentValue.put("stockId", receipt.stockId);
        contentValue.put("userId", receipt.userId);
        contentValue.put("businessId", receipt.businessId);
        contentValue.put("stocksCount", receipt.stocksCount);
        contentValue.put("isUsed", receipt.isUsed);
        contentValue.put("isRefund", receipt.isRefund);
        contentValue.put("localtime", receipt.localtime);
        contentValue.put("platform", receipt.platform);
        contentValue.put("createdBy", receipt.createdBy);
        contentValue.put("businessName", receipt.businessName);
        contentValue.put("countryId", receipt.countryId);
        contentValue.put("countryName", receipt.countryName);
        contentValue.put("currency", receipt.currency);
        contentValue.put("businessAddress", receipt.businessAddress);
        contentValue.put("imgPath", receipt.imgPath);
        contentValue.put("endTime", receipt.getEndTime());
        contentValue.put("startTime", receipt.getStartTime());
        contentValue.put("businessLatitude", receipt.businessLatitude);
        contentValue.put("businessLongitude", receipt.businessLongitude);
        contentValue.put("totalPaidAmount", receipt.totalPaidAmount);
        contentValue.put("isRated", receipt.isRated);
        contentValue.put("ratingOverall", receipt.ratingOverall);
        contentValue.put("canCancel", receipt.canCancel);
        contentValue.put("transactionId", receipt.transactionId);
        contentValue.put("withdrawalId", receipt.withdrawalId);
        contentValue.put("timezone", receipt.timezone);
        // Only the redeemed table gets a userToken. In the reciept table that column stays null,
        // which is why getUserToken reads from redeemed.
        if (tableName.equals("redeemed")) {
            contentValue.put("userToken", userToken);
        }
        contentValue.put("startTimeUtc", receipt.startTimeUtc);
        contentValue.put("endTimeUtc", receipt.endTimeUtc);
        contentValue.put("redeemFromUtc", receipt.redeemFromUtc);
        contentValue.put("expireAtUtc", receipt.expireAtUtc);
        contentValue.put("cancelUntilUtc", receipt.cancelUntilUtc);
        contentValue.put("todaysStock", receipt.getTodaysStock());
        contentValue.put("co2InfoTextLine", receipt.co2InfoTextLine);
        contentValue.put("co2InfoTextExplanation", receipt.co2InfoTextExplanation);
        contentValue.put("co2InfoImageUrl", receipt.co2InfoImageUrl);
        // Uses replace rather than insert, so a row whose autoId already exists is overwritten
        // instead of rejected.
        long result = db.replace(tableName, null, contentValue);

        return result != -1;
    }

    @NonNull
    public ArrayList<Receipt> getReceipts(@NonNull String tablename) {
        ArrayList<Receipt> receiptList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // The two queries put unused receipts (isUsed '0') first and all others after them, each
        // group newest first by localtime. For example, rows with isUsed 0, 1, 0 come back as the
        // two zeros and then the one. localtime is a TEXT column, so DESC compares the values as
        // strings.
        Cursor cursor = db.rawQuery("SELECT * FROM " + tablename + " WHERE isUsed = '0' ORDER BY localtime DESC", null);
        while (cursor.moveToNext()) {
            Receipt reciept = this.readReceipt(cursor);
            receiptList.add(reciept);
        }
        cursor.close();
        // Reuses the cursor variable only after the first cursor has been closed.
        cursor = db.rawQuery("SELECT * FROM " + tablename + " WHERE isUsed != '0' ORDER BY localtime DESC", null);
        while (cursor.moveToNext()) {
            Receipt reciept = this.readReceipt(cursor);
            receiptList.add(reciept);
        }
        cursor.close();
        db.close();
        return receiptList;
    }

    public Receipt getReceiptByStockId(@NonNull String receiptId) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Always reads the reciept table, wherever the receipt was inserted. Returns the first row
        // with that stockId, or null when none matches. With duplicate stockIds, which row comes
        // first is unspecified because the query has no ORDER BY.
        Cursor cursor = db.rawQuery("select * from reciept where stockId = ?", new String[]{receiptId});
        Receipt receipt = cursor.moveToNext() ? this.readReceipt(cursor) : null;
        cursor.close();
        return receipt;
    }

    @NonNull
    public ArrayList<Receipt> getUnusedReceipts(@NonNull String tablename) {
        ArrayList<Receipt> receiptList = new ArrayList<Receipt>();

        SQLiteDatabase db = this.getReadableDatabase();

        // Gives the same rows as the first half of getReceipts: only isUsed '0', newest localtime
        // first.
        Cursor cursor = db.rawQuery("SELECT * FROM " + tablename + " WHERE isUsed = '0' ORDER BY localtime DESC", null);

        while (cursor.moveToNext()) {
            Receipt reciept = this.readReceipt(cursor);
            receiptList.add(reciept);
        }
        cursor.close();
        db.close();
        return receiptList;
    }

    @Override
    public void onCreate(@NonNull SQLiteDatabase db) {
        // Both tables must keep this column order, because readReceipt reads by position. autoId
        // is 0, totalPaidAmount is 20, ratingOverall is 22, userToken is 27, todaysStock is 33 and
        // co2InfoImageUrl is 36. Adding a column anywhere but the end shifts those indexes. A
        // schema change reaches existing installs only through a version bump, because onCreate
        // runs only for a new database.
        String CREATE_TABLE_RECEIPT = " CREATE TABLE reciept (autoId INTEGER PRIMARY KEY UNIQUE,"
                + "stockId TEXT,userId TEXT, businessId TEXT,stocksCount TEXT, isUsed TEXT, isRefund TEXT, localtime TEXT, platform TEXT, createdBy TEXT, businessName TEXT, countryId TEXT, countryName TEXT, currency TEXT, businessAddress TEXT, imgPath TEXT, endTime TEXT, startTime TEXT, businessLatitude TEXT, businessLongitude TEXT, totalPaidAmount DOUBLE, isRated TEXT, ratingOverall INTEGER, canCancel TEXT, transactionId TEXT, withdrawalId TEXT, timezone TEXT, userToken TEXT, startTimeUtc TEXT, endTimeUtc TEXT, redeemFromUtc TEXT, expireAtUtc TEXT, cancelUntilUtc TEXT, todaysStock INTEGER, co2InfoTextLine TEXT, co2InfoTextExplanation TEXT, co2InfoImageUrl TEXT );";
        db.execSQL(CREATE_TABLE_RECEIPT);

        String CREATE_TABLE_REDEEMED = " CREATE TABLE redeemed (autoId INTEGER PRIMARY KEY UNIQUE,"
                + "stockId TEXT,userId TEXT, businessId TEXT,stocksCount TEXT, isUsed TEXT, isRefund TEXT, localtime TEXT, platform TEXT, createdBy TEXT, businessName TEXT, countryId TEXT, countryName TEXT, currency TEXT, businessAddress TEXT, imgPath TEXT, endTime TEXT, startTime TEXT, businessLatitude TEXT, businessLongitude TEXT, totalPaidAmount DOUBLE, isRated TEXT, ratingOverall INTEGER, canCancel TEXT, transactionId TEXT, withdrawalId TEXT,timezone TEXT, userToken TEXT, startTimeUtc TEXT, endTimeUtc TEXT, redeemFromUtc TEXT, expireAtUtc TEXT, cancelUntilUtc TEXT, todaysStock INTEGER, co2InfoTextLine TEXT, co2InfoTextExplanation TEXT, co2InfoImageUrl TEXT );";
        db.execSQL(CREATE_TABLE_REDEEMED);
    }

    @Override
    public void onUpgrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped and recreated whatever oldVersion and newVersion are, so rows
        // are never migrated across versions.
        String DROP_TABLE_RECEIPT = "DROP TABLE IF EXISTS reciept";
        db.execSQL(DROP_TABLE_RECEIPT);
        String DROP_TABLE_REDEEMED = "DROP TABLE IF EXISTS redeemed";
        db.execSQL(DROP_TABLE_REDEEMED);

        onCreate(db);
    }

    public boolean hasReceipts() {
        SQLiteDatabase db = this.getReadableDatabase();

        // Looks only at the reciept table and skips rows whose isUsed is 3 or 4. Returns true when
        // at least one other row remains.
        Cursor cursor = db.rawQuery("SELECT * FROM reciept WHERE isUsed != 3 AND isUsed != 4", null);
        int count = cursor.getCount();
        cursor.close();
        db.close();

        return count != 0;
    }

    @NonNull
    private Receipt readReceipt(@NonNull Cursor cursor) {

        // Column 27 (userToken) is not part of the receipt
        Receipt reciept = new Receipt(
                Integer.parseInt(cursor.getString(0)),
                cursor.getString(1),
                cursor.getString(2),
                cursor.getString(3),
                cursor.getString(4),
                cursor.getString(5),
                cursor.getString(6),
                cursor.getString(7),
                cursor.getString(8),
                cursor.getString(9),
                cursor.getString(10),
                cursor.getString(11),
                cursor.getString(12),
                cursor.getString(13),
                cursor.getString(14),
                cursor.getString(15),
                cursor.getString(16),
                cursor.getString(17),
                cursor.getString(18),
                cursor.getString(19),
                Double.parseDouble(cursor.getString(20)),
                cursor.getString(21),
                Integer.parseInt(cursor.getString(22)),
                cursor.getString(23),
                cursor.getString(24),
                cursor.getString(25),
                cursor.getString(26),
                cursor.getString(28),
                cursor.getString(29),
                cursor.getString(30),
                cursor.getString(31),
                cursor.getString(32),
                cursor.getInt(33),
                cursor.getString(34),
                cursor.getString(35),
                cursor.getString(36)
        );
        return reciept;
    }

    public void deleteById(int id, @NonNull String tablename) {
        // Matches the single row with that autoId in the given table. An id with no row deletes
        // nothing.
        String selection = "autoId = ?";
        String[] selectionArgs = {String.valueOf(id)};

        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(tablename, selection, selectionArgs);
        db.close();
    }

    public void clearTable(@NonNull String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The empty where clause deletes every row but keeps the table itself.
        db.delete(tableName, "", null);
        db.close();
    }

    /**
     * Always targets the reciept table. columnName must be one of the columns created in onCreate
     * for the update to apply, and the value is stored as a string.
     */
    public void updateColumn(int autoId, @NonNull String columnName, @NonNull String value) {
        ContentValues cv = new ContentValues();
        String[] params = {String.valueOf(autoId)};
        cv.put(columnName, value);
        SQLiteDatabase db = this.getWritableDatabase();
        db.update("reciept", cv, "autoId = ?", params);
        db.close();
    }

    public String getUserToken(int autoId) {
        String userToken = null;
        SQLiteDatabase db = this.getReadableDatabase();
        // autoId is the primary key, so the loop sees at most one row. The result stays null when
        // no row matches or when the token was never set.
        Cursor cursor = db.rawQuery("select userToken from redeemed where autoId = " + autoId, null);
        while (cursor.moveToNext()) {
            userToken = cursor.getString(cursor.getColumnIndex("userToken"));
        }
        cursor.close();
        return userToken;
    }

}
