/*
 * Defines one row of the "tickets" table through ORMLite, and the same record as an Android
 * Parcelable. TicketStorage builds these rows with epoch-second timestamps and a JSON copy of the
 * full booking payload. It queries the rows through the column-name constants and later sets the
 * sync flag. The Parcel constructor and writeToParcel must handle the eight fields in the same
 * order, because a Parcel carries no field names.
 */
package com.lanneno.db.transactions;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tickets")
public class Ticket implements Parcelable {

    /**
     * Primary key. createOrUpdate in TicketStorage replaces an existing row with the same value
     * instead of adding a second one.
     */
    @DatabaseField(id = true,unique = true)
    private String bookingId;
    /**
     * Epoch seconds, not milliseconds, as TicketStorage writes it; the recency queries compare and
     * sort on this column.
     */
    @DatabaseField
    private long timestamp;
    @DatabaseField
    private String agency;
    @DatabaseField
    private String type;
    /**
     * Stays false until the record is marked synced; the unsynced queries filter on false.
     */
    @DatabaseField
    private boolean sync;
    @DatabaseField
    private String transactionStatus;
    /**
     * JSON text of a whole TicketLocalStorageData, which the storage read methods turn back into
     * that object.
     */
    @DatabaseField
    private String transactionObject;
    @DatabaseField
    private String altBookingID;

    /**
     * These strings equal the field names, which ORMLite uses as column names by default. If a
     * field is renamed, its constant must change too, or the storage queries stop matching.
     */
    public static final String BOOKING_ID = "bookingId";
    public static final String TIMESTAMP = "timestamp";
    public static final String AGENCY = "agency";
    public static final String TYPE = "type";
    public static final String SYNC = "sync";
    public static final String TRANSACTION_STATUS = "transactionStatus";
    public static final String TRANSACTION_OBJECT = "transactionObject";
    public static final String ALTERNATE_BOOKING_ID = "altBookingID";

    public static final String[] allColumns = new String[]{
            BOOKING_ID,
            TIMESTAMP,
            AGENCY,
            TYPE,
            SYNC,
            TRANSACTION_STATUS,
            TRANSACTION_OBJECT,
            ALTERNATE_BOOKING_ID
    };

    /**
     * ORMLite needs a no-argument constructor to build the objects it reads from the table.
     */
    public Ticket(){

    }

    /**
     * Leaves altBookingID null; the eight-argument form below chains here and then sets it.
     */
    public Ticket(String bookingId, long timestamp,String agency,String type, boolean sync, String transactionStatus,String transactionObject) {
        this.bookingId = bookingId;
        this.timestamp = timestamp;
        this.agency =agency;
        this.type = type;
        this.sync = sync;
        this.transactionStatus = transactionStatus;
        this.transactionObject = transactionObject;

    }

    public Ticket(String bookingId, long timestamp,String agency,String type, boolean sync, String transactionStatus,String transactionObject, String altBookingID) {
        this(bookingId, timestamp,agency, type, sync, transactionStatus,transactionObject);
        this.altBookingID = altBookingID;

    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getAgency() {
        return agency;
    }

    public void setAgency(String agency) {
        this.agency = agency;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public String getTransactionObject() {
        return transactionObject;
    }

    public void setTransactionObject(String transactionObject) {
        this.transactionObject = transactionObject;
    }

    public String getAltBookingID() {
        return altBookingID;
    }

    public void setAltBookingID(String altBookingID) {
        this.altBookingID = altBookingID;
    }


    /**
     * Reads in exactly the order writeToParcel writes. The boolean travels as one byte, and any
     * non-zero value reads back as true.
     */
    protected Ticket(Parcel in) {
        bookingId = in.readString();
        timestamp = in.readLong();
        agency = in.readString();
        type = in.readString();
        sync = in.readByte() != 0;
        transactionStatus = in.readString();
        transactionObject = in.readString();
        altBookingID = in.readString();
    }

    /**
     * Entry point the Parcel framework uses to rebuild a Ticket through the protected constructor,
     * or to allocate a typed array.
     */
    public static final Creator<Ticket> CREATOR = new Creator<Ticket>() {
        @Override
        public Ticket createFromParcel(Parcel in) {
            return new Ticket(in);
        }

        @Override
        public Ticket[] newArray(int size) {
            return new Ticket[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bookingId);
        dest.writeLong(timestamp);
        dest.writeString(agency);
        dest.writeString(type);
        // Writes 1 for true and 0 for false, matching the != 0 test on read.
        dest.writeByte((byte) (sync ? 1 : 0));
        dest.writeString(transactionStatus);
        dest.writeString(transactionObject);
        dest.writeString(altBookingID);
    }

    @Override
    public String toString() {
        return "Ticket{" +
                "bookingId='" + bookingId + '\'' +
                ", timestamp=" + timestamp +
                ", agency='" + agency + '\'' +
                ", type='" + type + '\'' +
                ", sync=" + sync +
                ", transactionStatus='" + transactionStatus + '\'' +
                ", transactionObject='" + transactionObject + '\'' +
                ", altBookingId='" + altBookingID + '\'' +
                '}';
    }
}
