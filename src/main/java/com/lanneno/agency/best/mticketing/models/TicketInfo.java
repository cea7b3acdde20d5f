/*
 * Carries one ticket purchase (its stops, stage stops, route, fare, ticket count, waybill and wifi
 * transaction details, correlation id, item subtype, activation time and pass type) and moves it
 * between Android components as a Parcelable. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them, so the two must always be changed together. The setters that
 * take interface types cast to the concrete Stop, Route and FareEntity classes, so only those
 * implementations can be stored. getRouteDirection derives the travel direction from the stage
 * numbers of the two stops.
 */
package com.lanneno.agency.best.mticketing.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrobex.data.lanneno.entity.FareEntity;
import com.ralrobex.domain.pass.TicketCodes;
import com.valrebex.lanneno.dl.model.TripInfo;
import com.zallevik.IFare;
import com.zallevik.IRoute;
import com.zallevik.IStop;
import com.zallevik.ITicketInfo;
import com.lanneno.agency.best.mticketing.optimizedS1.WayBillData;
import com.lanneno.datasync.metroproduct.PassType;

import javax.inject.Inject;

public class TicketInfo implements Parcelable, ITicketInfo, com.lanneno.agency.best.dailypass.BestDPassInfo {
    private Stop fromStop;
    private Stop toStop;
    private Stop fromStageStop;
    private Stop toStageStop;
    private Route route;
    private FareEntity fare;
    private int numberOfTickets;
    private WayBillData wayBillData;
    private WifiTransactionInfo wifiTransactionInfo;
    private String correlationId;
    private TripInfo.ItemSubType itemSubType;

    /**
     * Kept as a raw long. It is parceled but left out of toString.
     */
    private long activationDate;

    public TripInfo.ItemSubType getItemSubType() {
        return itemSubType;
    }

    public void setItemSubType(TripInfo.ItemSubType itemSubType) {
        this.itemSubType = itemSubType;
    }

    public PassType getPassType() {
        return passType;
    }

    public void setPassType(PassType passType) {
        this.passType = passType;
    }

    /**
     * Declared after its accessors, but it is parceled last, after activationDate.
     */
    private PassType passType;

    /**
     * Injection goes through this constructor, so TicketInfo_Factory hands out instances whose
     * fields are all null or zero until the setters run.
     */
    @Inject
    public TicketInfo() {
    }

    /**
     * A Parcel holds no field names, so one read out of step shifts every later read. The order
     * here mirrors writeToParcel, including numberOfTickets sitting between route and fare.
     */
    protected TicketInfo(Parcel in) {
        this.fromStop = in.readParcelable(Stop.class.getClassLoader());
        this.toStop = in.readParcelable(Stop.class.getClassLoader());
        this.fromStageStop = in.readParcelable(Stop.class.getClassLoader());
        this.toStageStop = in.readParcelable(Stop.class.getClassLoader());
        this.route = in.readParcelable(Route.class.getClassLoader());
        this.numberOfTickets = in.readInt();
        this.fare = in.readParcelable(FareEntity.class.getClassLoader());
        this.wayBillData = in.readParcelable(WayBillData.class.getClassLoader());
        this.wifiTransactionInfo = in.readParcelable(WifiTransactionInfo.class.getClassLoader());
        this.correlationId = in.readString();
        int tmpItemSubType = in.readInt();
        // -1 stands for a null subtype. Any other value is used as an index into values(), so
        // reordering or inserting ItemSubType constants changes what an already written parcel
        // decodes to.
        this.itemSubType = tmpItemSubType == -1 ? null : TripInfo.ItemSubType.values()[tmpItemSubType];
        this.activationDate = in.readLong();
        this.passType = in.readParcelable(PassType.class.getClassLoader());
    }

    /**
     * Parcelable requires this static CREATOR so the platform can rebuild instances and arrays
     * from a Parcel.
     */
    public static final Creator<TicketInfo> CREATOR = new Creator<TicketInfo>() {
        @Override
        public TicketInfo createFromParcel(Parcel in) {
            return new TicketInfo(in);
        }

        @Override
        public TicketInfo[] newArray(int size) {
            return new TicketInfo[size];
        }
    };

    /**
     * Compares the two stage numbers. Travelling from stage 5 to stage 2 gives DOWN, while 2 to 5,
     * or two equal stages, gives UP. Both fromStop and toStop must be set, because both are
     * dereferenced.
     */
    public TicketCodes.Direction getRouteDirection() {
        int fromStopStageNumber = getFromStop().getStageNumber();
        int toStopStageNumber = getToStop().getStageNumber();
        return fromStopStageNumber > toStopStageNumber ? TicketCodes.Direction.DOWN : TicketCodes.Direction.UP;
    }

    public Stop getFromStop() {
        return fromStop;
    }

    /**
     * The IStop argument is cast to Stop. Passing any other IStop implementation throws
     * ClassCastException, and the same rule applies to the other stop, route and fare setters.
     */
    @Override
    public void setFromStop(IStop fromStop) {
        this.fromStop = (Stop) fromStop;
    }

    public Stop getToStop() {
        return toStop;
    }

    @Override
    public void setToStop(IStop toStop) {
        this.toStop = (Stop) toStop;
    }

    public Stop getFromStageStop() {
        return fromStageStop;
    }

    @Override
    public void setFromStageStop(IStop fromStageStop) {
        this.fromStageStop = (Stop) fromStageStop;
    }

    public Stop getToStageStop() {
        return toStageStop;
    }

    @Override
    public void setToStageStop(IStop toStageStop) {
        this.toStageStop = (Stop) toStageStop;
    }

    @Override
    public Route getRoute() {
        return route;
    }

    @Override
    public void setRoute(IRoute route) {
        this.route = (Route) route;
    }

    @Override
    public IFare getFare() {
        return fare;
    }

    @Override
    public void setFare(IFare fare) {
        this.fare = (FareEntity) fare;
    }

    public int getNumberOfTickets() {
        return numberOfTickets;
    }

    @Override
    public void setNumberOfTickets(int numberOfTickets) {
        this.numberOfTickets = numberOfTickets;
    }

    public WayBillData getWaybillData() {
        return wayBillData;
    }

    public void setWaybillData(WayBillData wayBillData) {
        this.wayBillData = wayBillData;
    }

    public WifiTransactionInfo getWifiTransactionInfo() {
        return wifiTransactionInfo;
    }

    public void setWifiTransactionInfo(WifiTransactionInfo wifiTransactionInfo) {
        this.wifiTransactionInfo = wifiTransactionInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.fromStop, flags);
        dest.writeParcelable(this.toStop, flags);
        dest.writeParcelable(this.fromStageStop, flags);
        dest.writeParcelable(this.toStageStop, flags);
        dest.writeParcelable(this.route, flags);
        dest.writeInt(this.numberOfTickets);
        dest.writeParcelable(this.fare, flags);
        dest.writeParcelable(this.wayBillData, flags);
        dest.writeParcelable(this.wifiTransactionInfo, flags);
        dest.writeString(this.correlationId);
        // Writes the enum's ordinal, or -1 for null, which the Parcel constructor decodes back.
        dest.writeInt(this.itemSubType == null ? -1 : this.itemSubType.ordinal());
        dest.writeLong(this.activationDate);
        dest.writeParcelable(this.passType, flags);
    }

    @Override
    public String toString() {
        // Only the stops, route, fare, count and correlation id are printed. Waybill, wifi info,
        // subtype, activation date and pass type are omitted.
        return "TicketInfoModel{" +
                "fromStop=" + fromStop +
                ", toStop=" + toStop +
                ", fromStageStop=" + fromStageStop +
                ", toStageStop=" + toStageStop +
                ", route=" + route +
                ", fare=" + fare +
                ", numberOfTickets=" + numberOfTickets +
                ", correlationId=" + correlationId +
                '}';
    }

    public String getCorrelationId() {
        return correlationId;
    }

    @Override
    public void setCorrelationId(String correlationId) {
        this.correlationId = correlationId;
    }

    public long getActivationDate() {
        return activationDate;
    }

    public void setActivationDate(long activationDate) {
        this.activationDate = activationDate;
    }
}
