/*
 * Holds the fixed sync settings for each entity: every SyncableEntity constant supplies its
 * content provider authority and may override the daily time of day that SyncManager uses to
 * schedule its alarm, with shared defaults of 03:00:00.
 */
package com.lanneno.syncf.core;

public class SyncConfig {

    public enum SyncableEntity{
        AGENCY_DATA {
            @Override
            public String getProviderAuthority() {
                return "com.lanneno.syncf.agency.data";
            }

            @Override
            public int getSyncHour() {
                return 3;
            }

            @Override
            public int getSyncMinutes() {
                return 0;
            }
        },
        /**
         * Only the hour is overridden, so FEEDBACK is scheduled at 06:00:00 through the default
         * minutes and seconds.
         */
        FEEDBACK{
            @Override
            public String getProviderAuthority(){
                return "com.lanneno.syncf.feedback";
            }
            @Override
            public int getSyncHour() {
                return 6;
            }
        },
        /**
         * Its time would be 23:00:00, with minutes and seconds from the defaults.
         */
        BEST_MTICKET{

            @Override
            public String getProviderAuthority(){
                return "com.lanneno.syncf.agency.best.mticket";
            }
            @Override
            public int getSyncHour() {
                return 23;
            }
        };


        public int getSyncSeconds(){
            return 0;
        }

        public int getSyncHour(){
            return 3; //default at 3 am
        }
        public int getSyncMinutes(){
            return 0; // default 0 minutes
        }

        /**
         * Every call builds a new SyncAccount with the same fixed name and type.
         */
        public SyncAccount getAccount(){
            return new SyncAccount("Lanneno", "com.lanneno.syncf");
        }
        public abstract String getProviderAuthority();


    }

    public static class SyncAccount{
        protected String name;
        protected String type;
        public SyncAccount(String name, String type){
            this.name = name;
            this.type = type;
        }
        public String getName(){
            return this.name;
        }
        public String getType (){
            return this.type;
        }
    }
}
