package com.lanneno.datasync.metroproduct;

import android.content.Context;
import android.util.Log;

import com.ralrobex.domain.agency.Agency2;
import com.google.gson.Gson;
import com.valrebex.lanneno.dl.model.TripInfo;
import com.lanneno.datasync.metrofare.MetroFare;
import com.lanneno.fetch.GzipCipherReader;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.utils.TransUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <h>MetroProductClient</h>
 * ---------------------------------------------------------------
 * This class is responsible for interacting with store's product
 * table implemented via src file.
 */
public class MetroProductClient {

    private static final String TAG = MetroProductClient.class.getSimpleName();

    private static final String MUMBAI_METRO_SOURCE_FILE_NAME = "reliance_metro.zip";
    /**
     * The product path begins with the short-name folder "MUM Metro", so changing the short name
     * alone does not move the file this class reads.
     */
    private static final String MUMBAI_METRO_PRODUCT_FILE_NAME = "MUM Metro/product_types.json.gz";
    private static final String MUMBAI_METRO_SHORT_NAME = "MUM Metro";

    private Context mContext;
    private Agency2 mCompany;

    /**
     * Either argument may be null. With a null context every gzip read returns null, but
     * fetchMetroProducts needs a non-null company because it logs the company name first.
     */
    public MetroProductClient(Context pContext, Agency2 pCompany) {
        this.mContext = pContext;
        this.mCompany = pCompany;
    }

    public static String getAgencyShortName() {
        return MUMBAI_METRO_SHORT_NAME;
    }

    public static String getAgencyProductFileName() {
        return MUMBAI_METRO_PRODUCT_FILE_NAME;
    }

    public static String getAgencyProductSourceFileName() {
        return MUMBAI_METRO_SOURCE_FILE_NAME;
    }

    /**
     * Only agencies other than Delhi Metro and Mumbai Monorail are checked, because those two read
     * bundled assets, so this returns false for them. Available means the gzip file parses to a
     * response with a data block, not merely that the file exists.
     */
    public boolean isMetroProductFileAvailableLocally() {
        boolean isAvailable = false;
        if (mCompany != Agency2.DELHI_METRO && mCompany != Agency2.MUMBAI_MONORAIL) {
            Log.i(TAG, "Checking file availability for Mumbai : " + MUMBAI_METRO_PRODUCT_FILE_NAME);
            MetroProductsResponse metroProduct = getFileMetroProduct(MUMBAI_METRO_PRODUCT_FILE_NAME, MetroProductsResponse.class);
            isAvailable = metroProduct != null && metroProduct.getmProductData() != null;
        }
        return isAvailable;
    }

    /**
     * Fetch Product related details from the store
     *
     * @return List<Product>
     */
    public List<Product> fetchMetroProducts() {
        Log.v(TAG, "Fetching Metro Products for : " + mCompany.getCompanyName());
        MetroProductsResponse metroProducts = null;
        // Delhi Metro and Mumbai Monorail load plain JSON from the APK assets, and every other
        // agency reads the gzip product file under the routes directory.
        if (mCompany == Agency2.DELHI_METRO) {
            metroProducts = getDelhiMetroProducts("metro/delhi/" + "product_types.json", MetroProductsResponse.class);
        } else if (mCompany == Agency2.MUMBAI_MONORAIL) {
            metroProducts = getDelhiMetroProducts("monorail/mumbai/" + "product_types.json", MetroProductsResponse.class);
        } else {
            metroProducts = getFileMetroProduct(MUMBAI_METRO_PRODUCT_FILE_NAME, MetroProductsResponse.class);
        }
        // Null, not an empty list, when the source can't be read or has no data block.
        return (metroProducts != null  && metroProducts.getmProductData() != null) ? metroProducts.getmProductData().getProducts() : null;
    }

    /**
     * This method will return the list of PassTypes for a particular Product.
     *
     * @param pProductName - Name of the metro product
     * @return PassType's for given Product.
     */
    public List<PassType> fetchMetroPassTypesForProduct(String pProductName) {
        Log.i(TAG, "Fetching Metro Passtypes for product : " + pProductName);
        List<PassType> passTypeList = null;
        List<Product> productList = fetchMetroProducts();
        // The built-in trip pass is used only when no product list loaded at all. A loaded list
        // that lacks the name gives null.
        if (!CommonUtils.isEmpty(productList)) {
            for (Product product : productList) {
                // Product names match exactly and case-sensitively, and the first match wins.
                // pProductName must be non-null here.
                if (pProductName.equals(product.getName())) {
                    passTypeList = product.getPassTypes();
                    Log.i(TAG, "passTypeList size :" + passTypeList.size());
                    break;
                }
            }
        } else if (TripInfo.ItemSubType.TRIP_PASS.getItemSubType().equals(pProductName)) {
            passTypeList = getDefaultTripPassProduct();
        }
        return passTypeList;
    }

    /**
     * This method will return the Passtype details for
     * a particular passtype in a passproduct.
     *
     * @param pProductName  - Name of the passtype product
     * @param pPassTypeName - Name of the passtype
     * @return PassType
     *
     * How to call: metroProductClient.getMetroPassType(product.getName(), passtype);
     */
    public PassType getMetroPassType(String pProductName, String pPassTypeName) {

        // Fetch PassTypes for a particular Product
        List<PassType> passTypeList = fetchMetroPassTypesForProduct(pProductName);

        // Loop over all the passTypes and
        // match with pPassTypeName
        if (!CommonUtils.isEmpty(passTypeList) && !CommonUtils.isEmpty(pPassTypeName)) {
            Log.i(TAG, "Num of passTypes :" + passTypeList.size());
            for (PassType passType : passTypeList) {
                // Pass type codes match ignoring case, unlike product names.
                if (passType.getPassType().equalsIgnoreCase(pPassTypeName)) {
                    return passType;
                }
            }
        }
        return null;
    }

    /**
     * This method will return the "fare" for
     * given source and destination.
     * Fetching is done from static metro file.
     *
     * @param company      - Agency of the fare
     * @param pPassType    - PassType Object
     * @param pSrcStopID   - Src stop id
     * @param pDestStopID  - Dest stop id
     * @return int - fare
     */
    public int fetchMetroProductFare(Agency2 company, PassType pPassType, int pSrcStopID, int pDestStopID) {
        // -1 marks agencies whose fares don't come from the product file. -2 remains when there is
        // no configuration or no fare table with the configured id.
        int fare = -2;

        if (company == Agency2.DELHI_METRO || company == Agency2.MUMBAI_MONORAIL) {
            fare = -1;
        } else {
            Log.i(TAG, "Fetching fare for Product : " + pPassType.getPassType());

            Configuration config = pPassType.getConfiguration();
            if (config != null) {
                // The gzip product file is read and parsed again on every call.
                List<MetroFare> metroFareList = getMetroFareListFromFile();
                if (metroFareList == null) {
                    metroFareList = new ArrayList<>();
                }
                for (MetroFare mf : metroFareList) {
                    if (mf.getFareTableId().intValue() == config.getFareTableId().intValue()) {
                        // Stop ids are 1-based, so stop 1 to stop 3 reads fare[0][2]. Ids outside
                        // the table size throw.
                        fare = mf.getFare()[pSrcStopID - 1][pDestStopID - 1];
                        Log.i(TAG, "fare in prod client :" + fare);
                        break;
                    }
                }
            }
        }

        return fare;
    }

    /**
     * Fetch Metrofare list from product file.
     *
     * @return List<MetroFare>
     */
    public List<MetroFare> getMetroFareListFromFile() {
        // This always reads the Mumbai file, whatever agency this client was built with.
        String fileRelativePath = MUMBAI_METRO_PRODUCT_FILE_NAME;
        MetroProductsResponse metroProducts = getFileMetroProduct(fileRelativePath, MetroProductsResponse.class);
        return (metroProducts != null  && metroProducts.getmProductData() != null) ? metroProducts.getmProductData().getFares() : null;
    }

    /**
     * Fetch Metro product details from the file path provided via {@code pFileRelPath}
     *
     * @param pFileRelPath: Relative file path from Routes directory
     * @param pClassType:Class Type of Object
     * @param <T>:Meta Type or Generic Type
     * @return type of generic provided
     */
    private <T> T getFileMetroProduct(String pFileRelPath, Class<T> pClassType) {

        // Returns null when there is no context or when reading or parsing fails. Errors are
        // logged, never thrown.
        T type = null;
        if (mContext != null) {

            final String routesDirPath = TransUtils.getRoutesDirPath(mContext);
            // Plain concatenation is used, so the routes directory path must end with a separator.
            final String metroProductFilePath = routesDirPath + pFileRelPath;

            GzipCipherReader gzipCipherReader = null;
            InputStreamReader inputStreamReader = null;
            BufferedReader bufferedReader = null;
            try {

                //Open File as gzip stream
                gzipCipherReader = new GzipCipherReader(metroProductFilePath);
                gzipCipherReader.open();

                inputStreamReader=new InputStreamReader(gzipCipherReader.getGzipStream());
                bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder sb = new StringBuilder();
                String line;

                // readLine drops line breaks. The JSON stays valid because line breaks can only
                // fall between tokens.
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }

                Log.d(TAG, "JSON : " + sb.toString());
                type = new Gson().fromJson(sb.toString(), pClassType);
            } catch (FileNotFoundException e) {
                Log.e(TAG, "Error while reading metro products through file", e);
                e.printStackTrace();
            } catch (Exception e) {
                Log.e(TAG, "Error while reading metro products through file", e);
                e.printStackTrace();
            } finally {
                try {
                    if (gzipCipherReader != null) {
                        gzipCipherReader.close();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error while closing metro products file", e);
                }
                try {
                    if (inputStreamReader != null) {
                        inputStreamReader.close();
                    }
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error while closing metro products file", e);
                }
            }
        }
        return type;
    }


    /**
     * This function will be responsible for fetching delhi metro product data from asset file,
     * convert read data to json string, then convert that json string to {@code pClassType}
     * matching Object.
     *
     * @param pFileRelPath: Relative file path in the assets directory
     * @param pClassType:Class Type of Object
     * @param <T>:Meta Type or Generic Type
     * @return type of generic provided
     */
    private <T> T getDelhiMetroProducts(String pFileRelPath, Class<T> pClassType) {

        // This also serves Mumbai Monorail assets, and unlike the gzip reader it needs a non-null
        // context.
        T type = null;
        try {

            // Open the assets directory
            InputStream inputStream = mContext.getAssets().open(pFileRelPath);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();

            // Convert the read product data to string
            String jsonF = new String(buffer, StandardCharsets.UTF_8);
            // Gson syntax errors are runtime exceptions, which the catches below don't handle, so
            // they reach the caller.
            type = (new Gson()).fromJson(jsonF, pClassType);

        } catch (FileNotFoundException e) {
            Log.e(TAG, "Error while reading delhi metro products through file", e);
        } catch (IOException e) {
            Log.e(TAG, "Error while reading delhi metro products through file", e);
        }
        return type;
    }

    /**
     * Built locally when no product list is available: one "TP" pass with id 21, fare table 2, 45
     * bundled trips, 30-day validity and no registration fee.
     */
    private List<PassType> getDefaultTripPassProduct() {
        List<PassType> resultList = new ArrayList<>();
        PassType passType = new PassType();
        Configuration config = new Configuration();
        config.setFareTableId(2L);
        config.setBundleTrip(45L);
        config.setValidity(30L);
        config.setRegistrationFee(0L);
        passType.setConfiguration(config);
        passType.setPassType("TP");
        passType.setPassTypeId(21L);
        passType.setDescription("45 Day Trip Pass");
        resultList.add(passType);
        return resultList;
    }


    public List<PassType> fetchTripPassTypeAvailableForRenew(String pProductType) {

        List<PassType> filteredPassTypeList = null;
        Log.i(TAG, "Fetching filtered product list for type :" + pProductType);
        // Returns null, not an empty list, when the product has no pass types.
        List<PassType> passTypeList = fetchMetroPassTypesForProduct(pProductType);
        if (!CommonUtils.isEmpty(passTypeList)) {

            Log.i(TAG, "Num of passTypes :" + passTypeList.size());
            filteredPassTypeList = new ArrayList<>();
            // Keep the passtypes whose validity period has started
            for (PassType passType : passTypeList) {
                try {
                    Date currDate = new Date();
                    long endValidityPeriod = getDateTimeInMillis(passType.getConfiguration()
                            .getEndValidityPeriod());
                    long startValidityPeriod = getDateTimeInMillis(passType.getConfiguration()
                            .getStartValidityPeriod());
                    Log.i(TAG, "Current datetime : " + currDate.getTime());
                    Log.i(TAG, "endValidityPeriod :" + endValidityPeriod);
                    Log.i(TAG, "startValidityPeriod : " + startValidityPeriod);
                    // An unparsable start date gives 0, which always passes this check.
                    if (currDate.getTime() > startValidityPeriod) {
                        Log.i(TAG, "Pass ELIGIBLE_FOR_RENEW ");
                        filteredPassTypeList.add(passType);
                    }
                } catch (Exception e) {
                    // Any failure reading a pass's dates, such as a missing configuration or a
                    // null timestamp, keeps the pass rather than dropping it.
                    e.printStackTrace();
                    Log.e(TAG, "ERROR - Exception while getting active passtypes in trip product.");
                    // If we encounter any exception
                    // Add the passtype to filtered list
                    filteredPassTypeList.add(passType);
                }
            }
        }
        return filteredPassTypeList;
    }

    /**
     * Returns 0 when the text doesn't parse, so a bad date counts as the epoch.
     */
    private long getDateTimeInMillis(String timestamp) {
        long epoch = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = null;
        try {
            d = format.parse(timestamp);
            epoch = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return epoch;
    }

    /**
     * This method will return the Passtype details for
     * a particular passtype in a store value product.
     *
     * @param pProductName  - Name of the store value product
     * @param pPassTypeName - Name of the passtype
     * @return PassType
     *
     * How to call: metroProductClient.getMetroStoreValuePassType(product.getName(), passtype);
     *
     */
    public PassType getMetroStoreValuePassType(String pProductName, String pPassTypeName) {

        // Fetch PassTypes for a particular Store Value Product
        List<PassType> passTypeList = fetchMetroPassTypesForProduct(pProductName);

        // This is the same case-insensitive lookup as getMetroPassType, without logging the count.
        if (!CommonUtils.isEmpty(passTypeList) && !CommonUtils.isEmpty(pPassTypeName)) {
            for (PassType passType : passTypeList) {
                if (passType.getPassType().equalsIgnoreCase(pPassTypeName)) {
                    return passType;
                }
            }
        }
        return null;
    }

}
