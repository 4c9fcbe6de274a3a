/*
 * Writer loop for a TcpClient. enqueue adds a packet to the shared static queue and wakes the
 * loop, which sends queued packets in order while the client is connected. stop clears connected
 * and wakes the loop so it can exit.
 */
package com.teltaria.esportsgo.liveroom;

class SendThread implements Runnable {

    final TcpClient client;

    SendThread(TcpClient tcpClient) {
        this.client = tcpClient;
    }

    public synchronized void stop() {
        this.client.connected = false;
        this.notify();
    }

    public synchronized void enqueue(byte[] packet) {
        TcpClient.sendQueue.add(packet);
        this.notify();
    }

    @Override
    public void run() {
        System.out.println(">TCP\u53d1\u9001\u7ebf\u7a0b\u5f00\u542f<");
        while (this.client.connected) {
            synchronized (this) {
                // Waits only on an empty queue. enqueue and stop notify under this same monitor,
                // so no wakeup is lost between the size check and wait.
                if (TcpClient.sendQueue.size() <= 0) {
                    try {
                        this.wait();
                    } catch (InterruptedException interruptedException) {
                        continue;
                    }
                }
                while (TcpClient.sendQueue.size() > 0) {
                    byte[] packet = (byte[])TcpClient.sendQueue.remove(0);
                    // After a disconnect, the remaining packets are still removed from the queue
                    // but not sent.
                    if (this.client.connected) {
                        this.client.sendPacket(packet);
                        continue;
                    }
                    this.notify();
                }
            }
        }
        System.out.println(">TCP\u53d1\u9001\u7ebf\u7a0b\u7ed3\u675f<");
    }
}
