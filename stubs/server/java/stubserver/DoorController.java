/*
 * Test stand-in for a clubhouse door controller ("DoorBot"), a Bluetooth LE device, on top of
 * Robolectric's Bluetooth shadows. It advertises its name to running LE scans, accepts GATT
 * connections, serves one service with a count characteristic (UINT16, read by the app before it
 * opens the door and written by an admin's reset) and an open characteristic (the app writes its
 * open message there). What the app wrote is readable from the test.
 */
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class DoorController {
    public final BluetoothDevice device;
    private final String name;
    private final BluetoothGattCharacteristic countCharacteristic;
    private final BluetoothGattCharacteristic openCharacteristic;
    private final BluetoothGattService service;
    private final List<BluetoothGatt> connections = new ArrayList<>();

    /**
     * A door with the given address and advertised name, its service and characteristic UUIDs as
     * the community's device entry names them, and the people inside now.
     */
    public DoorController(String macAddress, String name, String serviceUuid, String countUuid,
                          String openUuid, int count) {
        this.name = name;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress);
        shadowOf(device).setName(name);
        service = new BluetoothGattService(UUID.fromString(serviceUuid), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        countCharacteristic = new BluetoothGattCharacteristic(UUID.fromString(countUuid),
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        openCharacteristic = new BluetoothGattCharacteristic(UUID.fromString(openUuid),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(countCharacteristic);
        service.addCharacteristic(openCharacteristic);
        setCount(count);
        // Each connection the app opens is answered as a device in range would: connected, then
        // its service is found on discovery.
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            connections.add(gatt);
            shadowOf(gatt).addDiscoverableService(service);
            // Only this connection is told (telling the device would tell every earlier, closed
            // connection of it too).
            new Handler(Looper.getMainLooper()).post(() ->
                    shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt,
                            BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
        });
    }

    /** Shows the door to every LE scan running now, as its advertisement would. */
    public void advertise() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        byte[] record = new byte[nameBytes.length + 2];
        record[0] = (byte) (nameBytes.length + 1);
        record[1] = 0x09; // complete local name
        System.arraycopy(nameBytes, 0, record, 2, nameBytes.length);
        scanner.addScanResult(new ScanResult(device, ScanRecord.parseFromBytes(record), -50,
                SystemClock.elapsedRealtimeNanos()));
    }

    /** The count the door reports, as a little-endian UINT16. */
    public void setCount(int count) {
        countCharacteristic.setValue(count, BluetoothGattCharacteristic.FORMAT_UINT16, 0);
    }

    public int count() {
        return countCharacteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0);
    }

    /** The bytes the app last wrote to the door (the open message or a new count), or null. */
    public byte[] lastWritten() {
        byte[] last = null;
        for (BluetoothGatt gatt : connections) {
            byte[] b = shadowOf(gatt).getLatestWrittenBytes();
            if (b != null) {
                last = b;
            }
        }
        return last;
    }

    /** The text the app last wrote, or null. */
    public String lastOpenMessage() {
        byte[] b = lastWritten();
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    public int connectionCount() {
        return connections.size();
    }
}
