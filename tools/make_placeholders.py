#!/usr/bin/env python3
"""Writes the placeholder art under src/main/res/drawable-nodpi: one solid shape per PNG.

Run from the project's root: python3 tools/make_placeholders.py
"""
import os
import struct
import zlib

OUT = "src/main/res/drawable-nodpi"


def png(name, w, h, inside, rgb):
    """inside(x, y) tells whether a pixel belongs to the shape; the rest stays transparent."""
    rows = b"".join(
        b"\0" + b"".join(bytes(rgb) + b"\xff" if inside(x + .5, y + .5) else b"\0\0\0\0" for x in range(w))
        for y in range(h))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))

    with open(os.path.join(OUT, name + ".png"), "wb") as f:
        f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 6, 0, 0, 0))
                + chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b""))


def disc(size, r_out, r_in=0.0):
    c = size / 2
    return lambda x, y: r_in ** 2 <= (x - c) ** 2 + (y - c) ** 2 <= r_out ** 2


def frame(size, inset, width):
    return lambda x, y: (inset <= x <= size - inset and inset <= y <= size - inset
                         and not (inset + width < x < size - inset - width and inset + width < y < size - inset - width))


os.makedirs(OUT, exist_ok=True)
WHITE = (235, 235, 235)
# Markers: a band at the edge, thicker for higher style numbers; numbers: a thin band inside it.
for n in (1, 2, 7, 8, 19):
    width = 3 + n // 3
    png("markers_%d_rect_w" % n, 200, 200, frame(200, 2, width), WHITE)
    png("markers_%d_round_w" % n, 200, 200, disc(200, 98, 98 - width), WHITE)
    png("markers_%d_round_chin_w" % n, 200, 200, disc(200, 98, 98 - width), WHITE)
for n in (1, 3, 4, 6, 9, 11):
    inset = 14 + 2 * n
    png("numbers_%d_rect_w" % n, 200, 200, frame(200, inset, 2), WHITE)
    png("numbers_%d_round_w" % n, 200, 200, disc(200, 100 - inset, 98 - inset), WHITE)
    png("numbers_%d_round_chin_w" % n, 200, 200, disc(200, 100 - inset, 98 - inset), WHITE)
png("back_empty", 8, 8, lambda x, y: False, WHITE)

# Circles behind the battery and date labels, each in the colour its name gives, a little lighter
# than the background it goes with; the pressed circle is orange.
circles = {
    "ic_circle_dk_gray3": (75, 75, 70), "ic_circle_gray": (100, 100, 100),
    "ic_circle_gray_green": (65, 88, 65), "ic_circle_green": (40, 120, 50),
    "ic_circle_dk_gray1": (38, 38, 38), "ic_circle_blue": (30, 85, 150),
    "ic_circle_gray_blue": (60, 80, 92), "ic_circle_gray_brown": (95, 90, 65),
    "ic_circle_clicked": (230, 140, 30),
    "circle_battery_watch_green": (40, 150, 60), "circle_battery_watch_red": (190, 40, 40),
}
for name, rgb in circles.items():
    png(name, 64, 64, disc(64, 32), rgb)

ICON = (160, 160, 160)
png("ic_watch", 14, 22, lambda x, y: True, ICON)
png("ic_date", 44, 30, lambda x, y: x < 3 or x > 41 or y < 5 or y > 27, ICON)
png("hour_hand", 8, 64, lambda x, y: True, WHITE)
png("min_hand", 6, 64, lambda x, y: True, WHITE)
png("center_circle", 18, 18, disc(18, 9), WHITE)
png("preview", 120, 120, disc(120, 60), (90, 90, 85))
