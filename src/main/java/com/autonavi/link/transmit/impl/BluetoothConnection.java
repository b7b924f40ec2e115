/*
 * Adapts a Bluetooth socket to the Connection interface by reading from its input stream and
 * writing to its output stream. A read returns -1 on any exception. A write splits large buffers
 * into 512-byte pieces and returns -1 on any failure, otherwise the full requested length.
 */
package com.autonavi.link.transmit.impl;

import android.bluetooth.BluetoothSocket;

import com.autonavi.link.transmit.inter.Connection;

public class BluetoothConnection implements Connection
{
    private final BluetoothSocket bluetoothSocket;

    private final static int MAX_SEND_BUF = 512;

    public BluetoothConnection(BluetoothSocket bluetoothSocket)
    {
        this.bluetoothSocket = bluetoothSocket;
    }

    @Override
    public int read(byte[] buffer, int start, int maxReadSize)
    {
        int readSize = -1;
        try
        {
            readSize = bluetoothSocket.getInputStream().read(buffer, start, maxReadSize);
        }
        catch (Exception e)
        {

        }
        return readSize;
    }

    @Override
    public int write(byte[] buffer, int start, int len)
    {
        try
        {
            int writeNum = 0;
            // Payloads over 512 bytes go out in 512-byte chunks with a 2 ms pause between them;
            // for example, len 1300 is written as 512, 512, then 276. A failure partway through
            // still returns -1, even though earlier chunks were already sent.
            if (len > MAX_SEND_BUF)
            {
                while ((len - writeNum) > MAX_SEND_BUF)
                {
                    bluetoothSocket.getOutputStream().write(buffer, writeNum + start, MAX_SEND_BUF);
                    writeNum += MAX_SEND_BUF;
                    Thread.sleep(2);
                }
                bluetoothSocket.getOutputStream().write(buffer, writeNum + start, len - writeNum);
            }
            else
            {
                bluetoothSocket.getOutputStream().write(buffer, start, len);
            }
        }
        catch (Exception e)
        {
            return -1;
        }
        return len;
    }

    @Override
    public boolean isConnected()
    {
        return true;
    }
}
