/*
 * Stand-in for the app's back-end service (GET/POST /mobilelistener.aspx?method=N on the host names in
 * stubs/backend/hosts), which can't be had. Its own JVM process, JDK only: https only, on
 * 127.0.0.1:443 with the key in backend.p12. State lives in memory, seeded from seed.txt; every answer is
 * computed from the request and that state: an XML root holding Detail elements, no white space between elements.
 * Usage: java backend.BackendServer <folder of seed.txt and backend.p12> <keystore password>
 */
package backend;

import com.sun.net.httpserver.*;
import java.io.*;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {

    static final Map<String, List<Map<String, String>>> db = new HashMap<>();
    static final Map<String, byte[]> images = new HashMap<>();
    static final DateTimeFormatter US = DateTimeFormatter.ofPattern("M/d/yyyy"), DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final String[] STATUS = {"Pending", "Accepted", "Declined", "Assigned", "Cancelled", "Refueled"};
    static final String OPEN = "Open Refuel";
    /** The 31 columns of a request, in the order db/tables/ViewRefuelReq reads them (17 and 18 are not read). */
    static final String[] REQ = {"RefuelID", "Name", "ContactNo", "RefuelDate", "RefuelTime", "AircraftNo", "AirlineName",
            "CityofRefuel", "AtfPrice", "VatPerc", "Qty", "Amount", "PaymentMode", "RequestStatus", "AirportID", "CardnetCardNo",
            "ExpiryDate", "ContactID", "CustomerType", "AuthorisationNo", "AircraftType", "ArrivalFrom", "Destination",
            "FinalDestination", "SelectingPrice", "Remarks", "ETDDate", "ETDTime", "Stamp", "OpenId", "AdditionalQty"};

    public static void main(String[] args) throws Exception {
        File dir = new File(args[0]);
        char[] pw = args[1].toCharArray();
        Map<String, String[]> heads = new HashMap<>();
        for (String line : Files.readAllLines(new File(dir, "seed.txt").toPath())) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.trim().split("\\|", -1);
            if (f[0].startsWith("@")) { heads.put(f[0].substring(1), Arrays.copyOfRange(f, 1, f.length)); continue; }
            Map<String, String> row = new LinkedHashMap<>();
            String[] h = heads.get(f[0]);
            for (int i = 0; i < h.length; i++) row.put(h[i], f[i + 1]);
            t(f[0]).add(row);
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dir, "backend.p12"))) { ks.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/mobilelistener.aspx", BackendServer::handle);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
        System.out.println("back-end stand-in listening on 127.0.0.1:443");
    }

    static void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) form(body, p);
        String out;
        try {
            synchronized (db) { out = answer(p); }
        } catch (RuntimeException e) {
            out = msg("0", "Request could not be processed: " + e);
        }
        byte[] b = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    /** Adds url-encoded pairs to p, names lower-cased so they match without regard to case. */
    static void form(String s, Map<String, String> p) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            p.put(dec(i < 0 ? pair : pair.substring(0, i)).toLowerCase(), i < 0 ? "" : dec(pair.substring(i + 1)));
        }
    }

    static String dec(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    static String answer(Map<String, String> p) {
        String m = p.getOrDefault("method", "");
        switch (m) {
            case "1": return list(join(p, true), "No fuel station found for this search", "FuelStationID", "FuelStationCode",
                    "FuelStationName", "City", "State", "AirportName", "DomesticAtfPrice", "VatPerc", "InternationalAtfPrice",
                    "Manager", "MobileNo", "EmailID");
            case "2": return list(join(p, false), "No ATF price found for this search", "AirportID", "AirportName",
                    "DomesticAtfPrice", "VatPerc", "DomesticAtfWithVat", "InternationalAtfPrice", "PlattPrice", "AirportFees");
            case "3": return rows(t("airline"), "No airline found", "AirlineID", "AirlineName", "AirlineType");
            case "4": return rows(t("country"), "No country found", "CountryID", "CountryName", "GenevaExists", "CountryCode");
            case "5": return rows(t("airport"), "No airport found", "AirportID", "IataCode", "AirportCode", "AirportName", "CountryID");
            case "6": return rows(t("eff"), "No effective date found", "Stamp", "EffectiveDate");
            case "11": return rows(t("doc"), "No document found", "DocumentID", "DocumentName", "Segment");
            case "15": return rows(where("account", a -> a.get("Type").equals("7")).stream().map(a -> row("ContactID", a.get("ID"),
                    "ContactName", a.get("Name"), "ParentID", a.get("ParentID"), "ParentName", name(a.get("ParentID")),
                    "AirportID", a.get("AirportID"), "MobileNo", a.get("MobileNo"))).collect(Collectors.toList()),
                    "No employee found", "ContactID", "ContactName", "ParentID", "ParentName", "AirportID", "MobileNo");
            case "20": return rows(where("account", a -> !a.get("Type").equals("7")).stream().map(a -> row("ContactID", a.get("ID"),
                    "Name", a.get("Name"), "CustomerType", a.get("Type"))).collect(Collectors.toList()),
                    "No customer found", "ContactID", "Name", "CustomerType");
            case "25": return rows(where("cprice", c -> c.get("CustomerID").equals(p.get("customerid"))).stream()
                    .map(c -> row("AirportID", c.get("AirportID"), "IataCode", one("airport", "AirportID", c.get("AirportID")).get("IataCode"),
                            "PlattPrice", c.get("PlattPrice"), "AirportFees", c.get("AirportFees"))).collect(Collectors.toList()),
                    "No customer airport price found", "AirportID", "IataCode", "PlattPrice", "AirportFees");
            case "7": return login(p);
            case "23": {
                Map<String, String> a = user(p.get("username"));
                return a == null ? msg("0", "User name " + p.get("username") + " is not registered")
                        : msg("1", "Your password has been sent to " + a.get("Email"));
            }
            case "9": return register(p);
            case "10": {
                Map<String, String> a = one("account", "ID", p.get("customerid")), d = one("doc", "DocumentID", p.get("documentid"));
                byte[] img = b64(p.get("image"));
                if (a == null || d == null || img.length == 0) return msg("0", "Document upload refused: unknown customer or document, or no image");
                t("kyc").removeIf(k -> k.get("CustomerID").equals(a.get("ID")) && k.get("DocumentID").equals(d.get("DocumentID")));
                t("kyc").add(row("CustomerID", a.get("ID"), "DocumentID", d.get("DocumentID"), "ImageName", p.getOrDefault("imagename", "")));
                images.put("kyc/" + a.get("ID") + "/" + d.get("DocumentID"), img);
                return msg("1", d.get("DocumentName") + " uploaded (" + img.length + " bytes)");
            }
            case "8": case "27": return submit(p, m.equals("27"));
            case "28": {
                LocalDate max = t("request").stream().map(r -> LocalDate.parse(r.get("RefuelDate"), DMY)).max(LocalDate::compareTo).orElse(LocalDate.now());
                return xml(List.of(row("MaxDate", max.format(DMY), "Status", "1", "Response", "Latest refuel date on record")));
            }
            case "31": return search(p);
            case "13": case "14": case "16": case "21": return change(p, m);
            case "22": {
                Map<String, String> r = one("request", "RefuelID", p.get("refuelid"));
                byte[] img = b64(p.get("photoimage"));
                if (r == null || img.length == 0) return msg("0", "Photo refused: unknown request " + p.get("refuelid") + " or no image");
                t("photo").add(row("RefuelID", r.get("RefuelID"), "PhotoName", p.getOrDefault("photoname", ""), "UserID", p.getOrDefault("userid", "")));
                images.put("photo/" + r.get("RefuelID") + "/" + t("photo").size(), img);
                return msg("1", "Photo " + p.get("photoname") + " saved for request " + r.get("RefuelID"));
            }
            case "17": return list(where("request", r -> r.get("ContactID").equals(p.get("contactid")) && r.get("RequestStatus").equals(STATUS[5])
                    && !r.containsKey("Rating")).stream().map(BackendServer::feedbackRow).collect(Collectors.toList()),
                    "No refuelled request awaiting feedback", "RefuelID", "FuelStationName", "AirportName", "LastRefuelingRequestID", "LastRefuelDate");
            case "18": {
                Map<String, String> r = one("request", "RefuelID", p.get("refuelid"));
                String rating = p.getOrDefault("rating", "");
                if (r == null || !r.get("ContactID").equals(p.get("contactid")) || !r.get("RequestStatus").equals(STATUS[5]) || r.containsKey("Rating"))
                    return msg("0", "Request " + p.get("refuelid") + " is not a refuelled request of yours awaiting feedback");
                if (!rating.matches("[1-5]")) return msg("0", "Rating must be 1 to 5");
                r.put("Rating", rating);
                r.put("Feedback", p.getOrDefault("remarks", ""));
                return msg("1", "Thank you, your feedback (" + rating + "/5) on request " + r.get("RefuelID") + " is saved");
            }
            case "19": return list(where("contact", c -> {
                Map<String, String> a = one("account", "ID", c.get("CustomerID"));
                return one("airport", "AirportID", c.get("AirportID")).get("IataCode").equalsIgnoreCase(p.getOrDefault("iatacode", ""))
                        && (Set.of("", "0").contains(p.getOrDefault("customerid", "")) ? a.get("Type").equals(p.get("customertype"))
                        : a.get("ID").equals(p.get("customerid")));
            }).stream().map(c -> { Map<String, String> r = new LinkedHashMap<>(c);
                r.put("AirportName", one("airport", "AirportID", c.get("AirportID")).get("AirportName")); return r; })
                    .collect(Collectors.toList()), "No contact found for this customer at " + p.get("iatacode"),
                    "ContactID", "Name", "Designation", "AirportName", "MobileNo", "EmailID");
            case "26": {
                Map<String, String> a = one("account", "ID", p.get("customerid"));
                if (a == null || p.getOrDefault("deviceid", "").isEmpty()) return msg("0", "Unknown customer or no device id");
                a.put("DeviceID", p.get("deviceid"));
                return msg("1", "Device registered for " + a.get("Name"));
            }
            default: return msg("0", "Unknown method " + m);
        }
    }

    static String login(Map<String, String> p) {
        Map<String, String> a = user(p.get("mobileno"));
        if (a == null || !a.get("Password").equals(p.get("password"))) return msg("0", "Invalid user name or password");
        String seg = a.get("CountryID").equals("1") ? "1" : "2";
        boolean docs = a.get("Type").equals("7") || where("doc", d -> d.get("Segment").equals(seg)).stream().allMatch(d ->
                !where("kyc", k -> k.get("CustomerID").equals(a.get("ID")) && k.get("DocumentID").equals(d.get("DocumentID"))).isEmpty());
        return xml(List.of(row("CustomerID", a.get("ID"), "CustomerName", a.get("Name"), "ContactPerson", a.get("ContactPerson"),
                "MobileNo", a.get("MobileNo"), "UserType", a.get("Type"), "CountryID", a.get("CountryID"), "Status", "1",
                "Response", "Welcome " + a.get("Name"), "DocExists", docs ? "1" : "0", "ParentID", a.get("ParentID"))));
    }

    static String register(Map<String, String> p) {
        String email = p.getOrDefault("emailid", "").trim(), name = p.getOrDefault("name", "").trim();
        if (email.isEmpty() || name.isEmpty()) return msg("0", "Name and e-mail ID are required");
        if (user(email) != null) return msg("0", "E-mail ID " + email + " is already registered");
        String country = "1".equals(p.get("segment")) ? "1"
                : where("country", c -> !c.get("CountryID").equals("1")).get(0).get("CountryID");
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz23456789";
        SecureRandom rnd = new SecureRandom();
        StringBuilder pw = new StringBuilder();
        for (int i = 0; i < 8; i++) pw.append(chars.charAt(rnd.nextInt(chars.length())));
        String id = next("account", "ID", 1);
        t("account").add(row("ID", id, "Type", p.getOrDefault("type", "4"), "Name", name, "ContactPerson", p.getOrDefault("contactperson", ""),
                "MobileNo", p.getOrDefault("mobileno", ""), "Email", email, "Password", pw.toString(), "CountryID", country,
                "ParentID", "0", "AirportID", "0", "DeviceID", p.getOrDefault("deviceid", "")));
        return xml(List.of(row("CustomerID", id, "UserName", email, "Password", pw.toString(), "CountryID", country, "Status", "1",
                "Response", "Registered " + name + ": user name " + email + ", password " + pw)));
    }

    /** 8 fuel request (one Pending request per "MM/dd/yyyy~ETD~ETA|" entry) and 27 open refuel (one per aircraft). */
    static String submit(Map<String, String> p, boolean open) {
        Map<String, String> c = one("account", "ID", p.get("customerid")), ap = one("airport", "IataCode", p.get("sourceiatacode"));
        if (c == null || c.get("Type").equals("7")) return msg("0", "Unknown customer " + p.get("customerid"));
        if (ap == null) return msg("0", "Unknown departure airport " + p.get("sourceiatacode"));
        List<Map<String, String>> made = new ArrayList<>();
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"));
        String[] items = open ? openItems(p) : p.getOrDefault("refueldatetime", "").split("\\|");
        String[] etd = p.getOrDefault("etddate", "").split("\\|");
        try {
            for (int i = 0; i < items.length; i++) {
                if (items[i].isBlank()) continue;
                String[] f = items[i].split("~", -1);
                Map<String, String> r = new LinkedHashMap<>();
                for (String k : REQ) r.put(k, p.getOrDefault(k.toLowerCase(), ""));
                Map<String, String> al = one("airline", "AirlineID", p.get("airlineid"));
                LocalDate d = us(open ? f[1] : f[0]), e = us(open ? f[2] : etd[i]);
                if (e.isBefore(d)) return msg("0", "The end date is before the start date");
                r.putAll(row("Name", c.get("Name"), "ContactNo", c.get("MobileNo"), "RefuelDate", d.format(DMY),
                        "RefuelTime", open ? "" : f[2], "AircraftNo", open ? f[0].trim() : p.getOrDefault("aircraftno", ""),
                        "AirlineName", al != null ? al.get("AirlineName") : p.getOrDefault("airlineid", ""), "CityofRefuel", ap.get("City"),
                        "AtfPrice", p.getOrDefault("atfprice", ""), "VatPerc", p.getOrDefault("vatperc", ""), "Qty", p.getOrDefault("fuelqty", ""),
                        "PaymentMode", label("paymode", p.get("paymentmode")), "RequestStatus", open ? OPEN : STATUS[0],
                        "AirportID", ap.get("AirportID"), "ContactID", c.get("ID"), "CustomerType", c.get("Type"),
                        "AuthorisationNo", p.getOrDefault("ano", ""), "ArrivalFrom", p.getOrDefault("from", ""),
                        "Destination", p.getOrDefault("destinationiatacode", ""), "FinalDestination", p.getOrDefault("finaldestination", ""),
                        "SelectingPrice", label("pricetype", p.get("pricetype")), "ETDDate", e.format(DMY), "ETDTime", open ? "" : f[1],
                        "Stamp", now, "OpenId", "0", "AdditionalQty", "0"));
                made.add(r);
            }
        } catch (RuntimeException ex) {
            return msg("0", "Schedule not understood: " + ex.getMessage());
        }
        if (made.isEmpty()) return msg("0", open ? "No aircraft number given" : "No refuelling schedule given");
        List<String> ids = new ArrayList<>();
        for (Map<String, String> r : made) { r.put("RefuelID", next("request", "RefuelID", 1001)); t("request").add(r); ids.add(r.get("RefuelID")); }
        return msg("1", (open ? "Open refuel request" : "Fuel request") + (ids.size() > 1 ? "s " : " ") + String.join(", ", ids) + " submitted");
    }

    /** An open request's items, "aircraft~from~to": each aircraft number for each "|"-separated date range. */
    static String[] openItems(Map<String, String> p) {
        String[] from = p.getOrDefault("fromdate", "").split("\\|"), to = p.getOrDefault("todate", "").split("\\|");
        List<String> items = new ArrayList<>();
        for (int k = 0; k < from.length; k++)
            for (String a : p.getOrDefault("aircraftno", "").split(","))
                if (!a.isBlank() && !from[k].isBlank()) items.add(a + "~" + from[k] + "~" + to[k]);
        return items.toArray(new String[0]);
    }

    static String search(Map<String, String> p) {
        Map<String, String> u = one("account", "ID", p.get("contactid"));
        if (u == null) return msg("0", "Unknown user " + p.get("contactid"));
        boolean staff = u.get("Type").equals("7");
        LocalDate from = date(p.get("fromdate"), LocalDate.MIN), to = date(p.get("todate"), LocalDate.MAX);
        String st = "100".equals(p.get("status")) ? OPEN : p.getOrDefault("status", "").matches("[0-5]") ? STATUS[Integer.parseInt(p.get("status"))] : null;
        String type = p.getOrDefault("customertype", "0"), cname = p.getOrDefault("customername", "");
        return list(where("request", r -> {
            LocalDate d = LocalDate.parse(r.get("RefuelDate"), DMY);
            return (staff || r.get("ContactID").equals(u.get("ID"))) && !d.isBefore(from) && !d.isAfter(to)
                    && (type.isEmpty() || type.equals("0") || r.get("CustomerType").equals(type))
                    && (cname.isEmpty() || r.get("Name").equalsIgnoreCase(cname)) && (st == null || r.get("RequestStatus").equals(st));
        }), "No refuel request found for this search", REQ);
    }

    /** 13 cancel (owner), 14 accept/decline, 16 assign, 21 refuelled (staff). */
    static String change(Map<String, String> p, String m) {
        Map<String, String> u = one("account", "ID", p.get("contactid")), r = one("request", "RefuelID", p.get("refuelid"));
        String id = p.get("refuelid");
        if (u == null || r == null) return msg("0", "Unknown user or request " + id);
        String s = r.get("RequestStatus");
        if (m.equals("13")) {
            if (!r.get("ContactID").equals(u.get("ID"))) return msg("0", "Request " + id + " is not yours");
            if (!List.of(STATUS[0], STATUS[1], STATUS[3], OPEN).contains(s)) return msg("0", "Request " + id + " is " + s + " and can't be cancelled");
            r.put("RequestStatus", STATUS[4]);
            return msg("1", "Request " + id + " cancelled");
        }
        if (!u.get("Type").equals("7")) return msg("0", "Only staff may change request " + id);
        if (m.equals("14")) {
            String to = "1".equals(p.get("status")) ? STATUS[1] : "2".equals(p.get("status")) ? STATUS[2] : null;
            if (to == null || !s.equals(STATUS[0])) return msg("0", "Request " + id + " is " + s + ", only a Pending request can be accepted or declined");
            r.put("RequestStatus", to);
            return msg("1", "Request " + id + " " + to.toLowerCase());
        }
        if (m.equals("16")) {
            Map<String, String> e = one("account", "ID", p.get("assignto"));
            if (e == null || !e.get("Type").equals("7")) return msg("0", "Unknown employee " + p.get("assignto"));
            if (!s.equals(STATUS[0]) && !s.equals(STATUS[1])) return msg("0", "Request " + id + " is " + s + " and can't be assigned");
            r.put("RequestStatus", STATUS[3]);
            r.put("AssignedTo", e.get("ID"));
            return msg("1", "Request " + id + " assigned to " + e.get("Name"));
        }
        boolean open = "2".equals(p.get("flag"));
        if (!"5".equals(p.get("status")) || !(open ? s.equals(OPEN) : s.equals(STATUS[1]) || s.equals(STATUS[3])))
            return msg("0", "Request " + id + " is " + s + " and can't be marked refuelled");
        Map<String, String> done = r;
        if (open) {
            done = new LinkedHashMap<>(r);
            done.putAll(row("RefuelID", next("request", "RefuelID", 1001), "OpenId", id, "RefuelDate", LocalDate.now().format(DMY),
                    "ETDDate", LocalDate.now().format(DMY), "Stamp", LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"))));
            t("request").add(done);
        }
        done.put("RequestStatus", STATUS[5]);
        if ("1".equals(p.get("fueltaken"))) done.put("Qty", p.getOrDefault("qty", done.get("Qty")));
        done.put("AircraftArrived", p.getOrDefault("aircraftarrived", "0"));
        done.put("RefueledBy", u.get("ID"));
        return xml(List.of(row("Status", "1", "Response", "Request " + done.get("RefuelID") + " marked refuelled", "RID", done.get("RefuelID"))));
    }

    static Map<String, String> feedbackRow(Map<String, String> r) {
        Map<String, String> st = one("station", "AirportID", r.get("AirportID")), ap = one("airport", "AirportID", r.get("AirportID"));
        Optional<Map<String, String>> last = where("request", o -> o.get("ContactID").equals(r.get("ContactID")) && o.get("RequestStatus").equals(STATUS[5])
                && Integer.parseInt(o.get("RefuelID")) < Integer.parseInt(r.get("RefuelID"))).stream().reduce((a, b) -> b);
        return row("RefuelID", r.get("RefuelID"), "FuelStationName", st == null ? "" : st.get("FuelStationName"),
                "AirportName", ap.get("AirportName"), "LastRefuelingRequestID", last.map(o -> o.get("RefuelID")).orElse("0"),
                "LastRefuelDate", last.map(o -> o.get("RefuelDate")).orElse("NA"));
    }

    /** Airports with a price matching the filters; with stations, one row per station there. */
    static List<Map<String, String>> join(Map<String, String> p, boolean stations) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> a : t("airport")) {
            Map<String, String> price = one("price", "AirportID", a.get("AirportID"));
            if (price == null || !match(p, "iatacode", a.get("IataCode"), false) || !match(p, "icaocode", a.get("AirportCode"), false)
                    || !match(p, "airportname", a.get("AirportName"), true) || !match(p, "city", a.get("City"), true)) continue;
            Map<String, String> r = new LinkedHashMap<>(a);
            r.putAll(price);
            BigDecimal dom = new BigDecimal(price.get("DomesticAtfPrice")), vat = new BigDecimal(price.get("VatPerc"));
            r.put("DomesticAtfWithVat", dom.add(dom.multiply(vat).divide(BigDecimal.valueOf(100))).setScale(2, RoundingMode.HALF_UP).toPlainString());
            Map<String, String> cp = where("cprice", c -> c.get("CustomerID").equals(p.get("customerid")) && c.get("AirportID").equals(a.get("AirportID")))
                    .stream().findFirst().orElse(Map.of("PlattPrice", "0", "AirportFees", "0"));
            r.put("PlattPrice", cp.get("PlattPrice"));
            r.put("AirportFees", cp.get("AirportFees"));
            if (!stations) out.add(r);
            else for (Map<String, String> s : where("station", s -> s.get("AirportID").equals(a.get("AirportID")))) {
                Map<String, String> x = new LinkedHashMap<>(r);
                x.putAll(s);
                out.add(x);
            }
        }
        return out;
    }

    static boolean match(Map<String, String> p, String key, String value, boolean part) {
        String k = p.getOrDefault(key, "").trim().toLowerCase();
        return k.isEmpty() || (part ? value.toLowerCase().contains(k) : value.equalsIgnoreCase(k));
    }

    static List<Map<String, String>> t(String table) { return db.computeIfAbsent(table, k -> new ArrayList<>()); }

    static List<Map<String, String>> where(String table, Predicate<Map<String, String>> f) {
        return t(table).stream().filter(f).collect(Collectors.toList());
    }

    static Map<String, String> one(String table, String col, String value) {
        return t(table).stream().filter(r -> r.get(col).equalsIgnoreCase(value == null ? "" : value.trim())).findFirst().orElse(null);
    }

    static Map<String, String> user(String login) {
        String l = login == null ? "" : login.trim();
        return where("account", a -> !l.isEmpty() && (a.get("Email").equalsIgnoreCase(l) || a.get("MobileNo").equals(l))).stream().findFirst().orElse(null);
    }

    static String name(String id) { Map<String, String> a = one("account", "ID", id); return a == null ? "" : a.get("Name"); }

    static String label(String table, String id) { Map<String, String> r = one(table, "ID", id); return r == null ? (id == null ? "" : id) : r.get("Name"); }

    static String next(String table, String col, int first) {
        return String.valueOf(t(table).stream().mapToInt(r -> Integer.parseInt(r.get(col)) + 1).max().orElse(first));
    }

    static LocalDate us(String s) { return LocalDate.parse(s.trim(), US); }

    static LocalDate date(String s, LocalDate none) {
        try { return us(s); } catch (RuntimeException e) { return none; }
    }

    static byte[] b64(String s) {
        try { return Base64.getMimeDecoder().decode(s == null ? "" : s); } catch (IllegalArgumentException e) { return new byte[0]; }
    }

    static Map<String, String> row(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return m;
    }

    static String msg(String status, String response) { return xml(List.of(row("Status", status, "Response", response))); }

    /** Rows with the given columns only; one Status 0 Detail when there are none. */
    static String rows(List<Map<String, String>> rows, String none, String... cols) { return table(rows, none, false, cols); }

    /** As rows, each Detail followed by Status 1 and Response. */
    static String list(List<Map<String, String>> rows, String none, String... cols) { return table(rows, none, true, cols); }

    static String table(List<Map<String, String>> rows, String none, boolean status, String... cols) {
        if (rows.isEmpty()) return msg("0", none);
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : rows) {
            Map<String, String> o = new LinkedHashMap<>();
            for (String c : cols) o.put(c, r.getOrDefault(c, ""));
            if (status) o.putAll(row("Status", "1", "Response", rows.size() + " record(s) found"));
            out.add(o);
        }
        return xml(out);
    }

    static String xml(List<Map<String, String>> rows) {
        StringBuilder b = new StringBuilder("<NewDataSet>");
        for (Map<String, String> r : rows) {
            b.append("<Detail>");
            r.forEach((k, v) -> b.append('<').append(k).append('>').append(v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                    .append("</").append(k).append('>'));
            b.append("</Detail>");
        }
        return b.append("</NewDataSet>").toString();
    }
}
